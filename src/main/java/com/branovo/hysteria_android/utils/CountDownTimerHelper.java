/*
 * Turns a button into a resend countdown: while the timer runs the button cannot be clicked and
 * shows the seconds left, and when it finishes the button shows its resend text and can be clicked
 * again.
 */
package com.branovo.hysteria_android.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownTimerHelper extends CountDownTimer {

    private Button mButton;

    public CountDownTimerHelper(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        // Integer division drops the fraction, so 4,999 ms left shows as 4.
        mButton.setText(String.format("%d 秒后可重新发送", (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        mButton.setText("重新获取验证码");
        mButton.setClickable(true);
    }
}
