/*
 * Payment request bean whose three fields start with defaults, and each setter replaces one of
 * them. The package type starts at 1.
 */
package com.branovo.hysteria_android.model;

import com.branovo.hysteria_android.model.base.BaseBean;

public class PayBean extends BaseBean {
    // 支付方式
    private String pay_type = "weixin";
    // 设备ip
    private String device_ip = "192.168.1.132";
    // 套餐类型
    private int type = 1;

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setDevice_ip(String device_ip) {
        this.device_ip = device_ip;
    }

    public void setType(int type) {
        this.type = type;
    }
}
