/*
 * Runs a payment screen for two purchase kinds, certification and hot placement. initView builds
 * the channel list from the launch extras. payClick either asks the presenter for an Alipay order
 * or opens the bank or other-payment screens, and sucGetData handles the presenter's replies. An
 * order reply (code 8) passes its payload to the WeChat manager, with mObserver registered, or to
 * the Alipay manager, with mHandler attached; both lead to a presenter verification request. The
 * verification reply (code 9) switches between the pay, success and failure panels, updates the
 * cached user and starts a countdown that leaves the screen. payChannal and payNum carry the
 * chosen channel and trade number between these steps.
 */
package com.branovo.hysteria_android.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.PayLogicl;
import com.branovo.hysteria_android.ui.adapter.ListRecyclerAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.AdUtil;
import com.branovo.hysteria_android.utils.AliPayManager;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.JobExecutor;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.WechatManager;
import com.branovo.hysteria_android.utils.WechatObserver;

import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends WrapperBaseActivity {

    /**
     * Rebuilt on each initView call; its checked position chooses the channel in payClick.
     */
    ListRecyclerAdapter mAdapter;
    private ProgressDialog mpd = null;
    public static final String ALI_PAY = "alipay";
    public static final String WECHAT_PAY = "weixin";
    public static final int PAY_CERTIFICATION = 1;
    public static final int PAY_HOT = 2;
    public static final String PAY_TYPE = "pay_type";


    @Bind(R.id.tv_pay_title)
    TextView payTitle;
    @Bind(R.id.tv_pay_subtitle)
    TextView paySubTitle;
    @Bind(R.id.tv_price)
    TextView price;
    @Bind(R.id.btn_repay)
    Button rePay;
    @Bind(R.id.tv_time_counter)
    TextView paySuccessTimeCounter;
    @Bind(R.id.btn_go_pay)
    Button payBtn;
    @Bind(R.id.ll_pay_success)
    LinearLayout paySuccess;
    @Bind(R.id.ll_pay_fail)
    LinearLayout payFailed;
    @Bind(R.id.tv_to_upload)
    TextView tvToUpload;
    @Bind(R.id.tv_price_station)
    TextView priceStation;
    @Bind(R.id.fake_price)
    TextView fakePrice;

    /**
     * Picks the channel name sent for verification and the number stored after success. payClick
     * sets 1 for Alipay; the WeChat value 0 is only the starting value.
     */
    private int payChannal = 0;    //0 微信, 1 支付宝
    /**
     * These three arrays are indexed together by list position: 0 Alipay, 1 bank, 2 other. The
     * hot-placement list uses only the first two entries.
     */
    private final int payLogosRes[] = {R.drawable.ic_pay_alipay, R.drawable.ic_pay_bank, R.drawable.ic_pay_others};
    /**
     * Read from the pay_type extra; it picks the list contents, the success branch, the countdown
     * text and the upload target.
     */
    private int payType = 0; //1 认证 2 上热门
    private final String[] payHints = {"推荐安装支付宝客户端的用户使用", "推荐各类银行卡转账用户使用", "推荐以上用户之外的用户使用"};
    private final String[] payChannalArray = {"支付宝支付", "银联支付", "其他方式"};

    private String title;
    private String subTitle;
    private int priceValue;

    @Bind(R.id.rv_pay_list)
    RecyclerView payList;
    @Bind(R.id.ns_pay_view)
    NestedScrollView payView;
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;


    /**
     * Built during construction with no looper argument, so it binds to the main thread's looper
     * and callbacks run there. what 0 asks the presenter to verify the trade, naming "weixin" when
     * payChannal is 0 and "alipay" otherwise, and prefers the number in msg.obj over payNum. what
     * 1 swaps the pay panel for the failure panel. Other values are consumed and change nothing.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //查询交易结果
                    String number = (String) msg.obj;
                    String auth = DbHelper.getAuthHeader(PayActivity.this);
                    if (auth == null) {
                        failed();
                    }
                    ((BaseLogicImpl) mPresenter).onVerfyPayResult(auth, payChannal == 0 ? WECHAT_PAY : ALI_PAY, number == null ? payNum : number, payType);
                    break;
                case 1:
                    payFailed.setVisibility(View.VISIBLE);
                    payView.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    });

    /**
     * Receives the user fetched after a successful payment and writes it to the local database.
     */
    @Override
    public void sucCurrentUser(UserBean bean) {
        DbHelper.getInstance(PayActivity.this).save(bean);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pay;
    }

    @Override
    protected Class getLogicClazz() {
        return PayLogicl.class;
    }


    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        initToolbar();
        initView();
    }

    /**
     * Runs when the activity is reused: resets the panels to the pay view and rebuilds the list
     * and the price text.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.rc_back_icon);
        mToolbar.setTitle("支付中心");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * With no extras it falls back to certification with built-in titles, and priceValue keeps its
     * current value (0 on the first run). With extras, pay_price defaults to 299, so a bundle
     * without it shows ￥299.
     */
    private void initView() {
        Intent intent = getIntent();
        // A new non-cancelable dialog is made on each call; the dismiss paths test isShowing on
        // it, so it has to exist before any reply arrives.
        mpd = new ProgressDialog(this, R.style.CustomDialog);
        mpd.setCancelable(false);

        payView.setVisibility(View.VISIBLE);
        paySuccess.setVisibility(View.GONE);

        Bundle bd = intent.getExtras();
        if (bd != null) {
            payType = bd.getInt(PAY_TYPE);
            title = bd.getString("pay_title");
            subTitle = bd.getString("pay_subtitle");
            priceValue = bd.getInt("pay_price", 299);

        } else {
            payType = PAY_CERTIFICATION;
            title = "认证";
            subTitle = "立即认证";
        }

        //根据payType初始化支付方式列表

        if (payType == PAY_CERTIFICATION) {
            priceStation.setVisibility(View.VISIBLE);
            mAdapter = new ListRecyclerAdapter(this, payLogosRes.length);

            mAdapter.setTitles(payChannalArray);


            for (int i = 0; i < payLogosRes.length; i++) {
                mAdapter.setItemViewType(i, 6);
                mAdapter.setHeaderImageSource(i, payLogosRes[i]);
                mAdapter.setData(i, payHints[i]);
            }
            mAdapter.singleSelection(0);
        } else if (payType == PAY_HOT) {
            priceStation.setVisibility(View.GONE);
            mAdapter = new ListRecyclerAdapter(this, 2);

            mAdapter.setTitles(new String[]{payChannalArray[0], payChannalArray[1]});


            for (int i = 0; i < 2; i++) {
                mAdapter.setItemViewType(i, 6);
                mAdapter.setHeaderImageSource(i, payLogosRes[i]);
                mAdapter.setData(i, payHints[i]);
            }
            mAdapter.singleSelection(0);
        }

        payTitle.setText(title);
        paySubTitle.setText(subTitle);
        price.setText("￥" + String.valueOf(priceValue));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        payList.setLayoutManager(manager);
        // The row listener only moves the single selection; payment starts from payBtn.
        mAdapter.setOnItemClickListener(mListener);
        payList.setAdapter(mAdapter);

    }


    /**
     * Dispatches on the checked row. Alipay disables the button, sets payChannal to 1 and sends
     * the order request with the client IP. The button comes back in sucGetData or failGetData for
     * code 8, or in failed(). The bank and other rows open their own screens and leave state
     * untouched, and a position outside 0 to 2 does nothing.
     */
    @OnClick(R.id.btn_go_pay)
    public void payClick(final View view) {
        String auth = DbHelper.getAuthHeader(this);
        switch (mAdapter.getCheckedPosition()) {
            //支付宝支付
            case 0:
                view.setEnabled(false);
                payChannal = 1;
                ((BaseLogicImpl) mPresenter).onRequestPay(auth, ALI_PAY, AdUtil.getIp(), payType);
                break;
            //银联支付
            case 1:
                UIHelper.startCustomActivity(PayActivity.this, UnionPayActivity.class);
                break;
            //其他方式
            case 2:
                UIHelper.startCustomActivity(PayActivity.this, OtherPayActivity.class);
                break;
        }
    }

    /**
     * Returns from the failure panel to the pay panel so a channel can be chosen again.
     */
    @OnClick(R.id.btn_repay)
    public void repayClick(View view) {
        payView.setVisibility(View.VISIBLE);
        payFailed.setVisibility(View.GONE);
    }

    /**
     * Called by a tap and, with a null view, by the countdown; in that case timer is already null.
     * Cancelling first stops later ticks from calling this again. Certification opens the upload
     * screen with the extra "PAY_TYPE" set to payChannal + 1, for example 2 after Alipay. Hot
     * placement goes back to the main screen.
     */
    @OnClick(R.id.tv_to_upload)
    public void toUploadClick(View view) {

        if (timer != null) {
            timer.cancel();
        }
        if (payType == PAY_CERTIFICATION) {
            Intent intent = new Intent(PayActivity.this, UploadDocumentActivity.class);
            intent.putExtra("PAY_TYPE", payChannal + 1);
            startActivity(intent);
        } else if (payType == PAY_HOT) {
            Intent it = new Intent(this, (MainActivity.class));
            startActivity(it);
        }

    }

    /**
     * Only row taps matter; child check changes are ignored.
     */
    private ListRecyclerAdapter.OnRecyclerViewItemClickListener mListener = new ListRecyclerAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            mAdapter.singleSelection(position);
        }

        @Override
        public void onItemChildChecked(View view, int position, int checkedId, boolean isChecked) {
        }
    };

    /**
     * Registered with WechatManager just before a WeChat payment starts. Code "0" queues a
     * verification job, and codes "-1" and "-2" both show the failure panel and close the dialog.
     * Any other code changes nothing.
     */
    private WechatObserver mObserver = new WechatObserver() {
        @Override
        public void handleStateChange(String resultCode) {
            switch (resultCode) {
                case "0":
                    final String auth = DbHelper.getAuthHeader(PayActivity.this);
                    JobExecutor executor = JobExecutor.getInstance();
                    // The job sleeps two seconds on a JobExecutor worker, then calls the presenter
                    // from that worker thread. If the sleep is interrupted, it closes the dialog
                    // through a main-looper handler and still verifies. payNum is read when the
                    // job runs; the order reply set it before payByWechat was called.
                    executor.addJob(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Handler handler = new Handler(getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mpd.isShowing()) {
                                            mpd.dismiss();
                                        }
                                    }
                                });
                            }
                            ((BaseLogicImpl) mPresenter).onVerfyPayResult(auth, payChannal == 0 ? WECHAT_PAY : ALI_PAY, payNum, payType);
                        }
                    });

                    break;
                case "-1":
                    payFailed.setVisibility(View.VISIBLE);
                    payView.setVisibility(View.GONE);
                    if (mpd != null && mpd.isShowing())
                        mpd.dismiss();
                    break;
                case "-2":
                    payFailed.setVisibility(View.VISIBLE);
                    payView.setVisibility(View.GONE);
                    if (mpd != null && mpd.isShowing())
                        mpd.dismiss();
                    break;
            }
        }
    };

    /**
     * Code 8 is the order reply and code 9 the verification reply; other codes are ignored.
     */
    @Override
    public void sucGetData(JsonObject obj, int requestCode) {
        switch (requestCode) {
            case 8:
                // The button disabled in payClick comes back before any parsing, so it is usable
                // again whatever the payload holds.
                payBtn.setEnabled(true);
                // Only a pay_type equal to "weixin" after trimming takes the WeChat branch;
                // anything else is treated as Alipay. Both branches store out_trade_no in payNum
                // so that later verification names this trade.
                if (obj.get("pay_type").getAsString().trim().equals("weixin")) {
                    int err_code = obj.get("errCode").getAsInt();
                    payNum = obj.get("out_trade_no").getAsString();
                    String msg = obj.get("detail").getAsString();
                    if (msg.trim().toLowerCase().equals("success")) {
                        JsonObject result = obj.get("results").getAsJsonObject();
                        String prePayId = result.get("prepay_id").getAsString();
                        String appid = result.get("appid").getAsString();
                        String partnerId = result.get("mch_id").getAsString();
                        String nonce_str = result.get("nonce_str").getAsString();
                        WechatManager manager = WechatManager.getInstance();
                        // Without the WeChat app, only a warning is shown and no observer is
                        // registered, so no verification follows.
                        if (manager.getApi().isWXAppInstalled()) {
                            manager.addWechatObserver(mObserver);
                            manager.payByWechat(appid, nonce_str, partnerId, prePayId);
                        } else {
                            UIHelper.showWarningMessage(PayActivity.this, "请安装微信客户端");
                        }
                        String code = result.get("return_code").getAsString();
                        String return_msg = result.get("return_msg").getAsString();
                    } else {
                        UIHelper.showWarningMessage(PayActivity.this, "创建订单失败");
                    }
                } else {
                    int err_code = obj.get("errCode").getAsInt();
                    String msg = obj.get("detail").getAsString();
                    payNum = obj.get("out_trade_no").getAsString();
                    if (msg.trim().toLowerCase().equals("success")) {
                        // For Alipay, results is one string passed on as the pay info. The manager
                        // receives this activity and mHandler before the client call. If detail is
                        // not "success", this branch does nothing more.
                        String result = obj.get("results").getAsString();
                        AliPayManager manager = AliPayManager.getInstance();
                        manager.setPayInfo(result);
                        manager.setActivity(this);
                        manager.setHandler(mHandler);
                        manager.callAliClientPay();
                    }
                }
                break;
            case 9:

                // errCode 0 means the trade verified; any other value shows the failure panel. The
                // dialog is closed in both cases.
                int status = obj.get("errCode").getAsInt();
                if (mpd != null && mpd.isShowing())
                    mpd.dismiss();
                if (status == 0) {
                    paySuccess.setVisibility(View.VISIBLE);
                    payView.setVisibility(View.GONE);
                    // Hot placement marks the cached user with setHot(7), saves it and posts
                    // tag_hot_changed on the bus. onGetCurrentUser also fetches the server copy,
                    // which sucCurrentUser saves.
                    if (payType == PAY_HOT) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        UIHelper.showWarningMessage(PayActivity.this, "恭喜您已上热门！");
                        startTimeCounter(payType);
                        tvToUpload.setText(getString(R.string.activity_pay_to_home));
                        ((BaseLogicImpl) mPresenter).onGetCurrentUser(DbHelper.getAuthHeader(PayActivity.this));
                        UserBean bean = DbHelper.getInstance(PayActivity.this).queryById(DbHelper.getConfig(this, "userid"), UserBean.class);
                        if (bean != null && payType == PAY_HOT) {
                            bean.setHot(7);
                            DbHelper.getInstance(this).save(bean);
                            MainApp.RxBus.getBus().post("tag_hot_changed", bean);
                        }
                    } else {
                        // Every payType other than PAY_HOT takes this branch, but only
                        // certification sets setAuthenticated(3) and posts tag_authentication. The
                        // PAY_TYPE config entry gets payChannal + 1 as text, for example "2" for
                        // Alipay.
                        startTimeCounter(payType);
                        tvToUpload.setText(getString(R.string.activity_pay_to_upload));
                        ((BaseLogicImpl) mPresenter).onGetCurrentUser(DbHelper.getAuthHeader(PayActivity.this));
                        UserBean bean = DbHelper.getInstance(PayActivity.this).queryById(DbHelper.getConfig(this, "userid"), UserBean.class);
                        if (bean != null && payType == PAY_CERTIFICATION) {
                            bean.setAuthenticated(3);
                            DbHelper.getInstance(this).save(bean);
                            MainApp.RxBus.getBus().post("tag_authentication", bean);
                        }
                        DbHelper.saveOrUpdateConfig(this, new ConfigBean(PAY_TYPE, String.valueOf(payChannal + 1), 1));
                    }
                } else {
                    payFailed.setVisibility(View.VISIBLE);
                    payView.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void failGetData(JsonObject obj, int requestCode) {
        switch (requestCode) {
            // Only an order failure is handled: the button returns and a retry toast appears. A
            // failed verification (code 9) leaves the screen unchanged.
            case 8:
                payBtn.setEnabled(true);
                if (mpd.isShowing())
                    mpd.dismiss();
                Toast.makeText(PayActivity.this, "下单失败，请重试", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Covers a network failure on any request, and is also called from mHandler when no auth
     * header exists. It restores the button, closes the dialog and shows a toast before the base
     * class runs.
     */
    @Override
    public void failed() {
        payBtn.setEnabled(true);
        if (mpd.isShowing())
            mpd.dismiss();
        Toast.makeText(PayActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
        super.failed();
    }

    /**
     * Trade number from the latest order reply; verification uses it when no other number is
     * given.
     */
    String payNum = null;
    /**
     * startTimeCounter resets this to 6 before any tick reads it.
     */
    private int timeCounter = 5;
    Timer timer = null;

    /**
     * The task fires at once and then every second on the Timer thread; it decrements there and
     * posts the text update to the UI thread. Starting from 6, the first tick shows 5, and the
     * sixth tick, about five seconds later, reaches 0, cancels the timer and calls
     * toUploadClick(null). The shown value is clamped at 0 because the counter can drop lower
     * before a posted update runs.
     */
    public void startTimeCounter(final int pay_type) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timeCounter--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pay_type == PAY_CERTIFICATION) {
                            paySuccessTimeCounter.setText(String.format(getResources().getText(R.string.activity_pay_success_content).toString(), timeCounter < 0 ? 0 : timeCounter));
                        } else if (pay_type == PAY_HOT) {
                            paySuccessTimeCounter.setText(String.format(getResources().getText(R.string.activity_pay_success_hot_content).toString(), timeCounter < 0 ? 0 : timeCounter));
                        }
                        if (timeCounter <= 0) {
                            timer.cancel();
                            timer = null;
                            toUploadClick(null);
                        }
                    }
                });

            }
        };
        // timer is assigned before scheduling starts, so the UI update that cancels it finds it
        // set.
        timer = new Timer();
        timeCounter = 6;
        timer.schedule(task, 0, 1000);
    }
}
