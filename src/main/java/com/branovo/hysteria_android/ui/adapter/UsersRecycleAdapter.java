/*
 * Binds UserBean rows into a list and wires each row's send-flower and chat buttons. The adapter
 * is also a DataView. Its presenter, bound through LogicProxy to UserRecycleAdapterLogicI, reports
 * results back through the callbacks below, and only sucGetData acts on them. A flower click sends
 * a request. A successful reply with id 7 decrements the locally stored "flowers" config and posts
 * the new count on the RxBus. The adapter registers on the bus when it is built and unregisters
 * from finalize.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.privitix.core.adapter.RecyclerAdapter;
import com.privitix.core.adapter.RecyclerViewHolder;
import com.privitix.core.base.BasePresenter;
import com.privitix.core.model.LogicProxy;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.FollowerListBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.model.UserListBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.DataView;
import com.branovo.hysteria_android.presenter.UserRecycleAdapterLogicI;
import com.branovo.hysteria_android.ui.activity.LoginActivity;
import com.branovo.hysteria_android.ui.widget.TagColor;
import com.branovo.hysteria_android.ui.widget.TagGroup;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.ViewAnimatorHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class UsersRecycleAdapter extends RecyclerAdapter<UserBean> implements DataView {
    private Context mContext;
    /**
     * Presenter returned by LogicProxy for this view. Click handlers cast it to BaseLogicImpl to
     * issue requests.
     */
    BasePresenter mPresenter;

    public UsersRecycleAdapter(Context context, int layoutId, List<UserBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        // Passing this adapter as the view routes request results to the suc/fail methods of this
        // class.
        mPresenter = LogicProxy.getInstance().bind(UserRecycleAdapterLogicI.class,this);
        // The only matching unregister is the one posted from finalize.
        MainApp.RxBus.getBus().register(this);
    }

    @Override
    protected int getPosition(RecyclerViewHolder holder) {
        // Positions are shifted down by one relative to the base class. For example, a holder the
        // base reports at 1 is treated as item 0.
        return super.getPosition(holder) - 1;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final UserBean userBean) {
        holder.setText(R.id.tv_id, String.valueOf(userBean.getId()));
        if (!TextUtils.isEmpty(userBean.getAvatar() + "?imageView2/0/format/jpg"))
            Glide.with(mContext).load(userBean.getAvatar()).
                    into((ImageView) holder.getView(R.id.iv_avatar));

        holder.setVisible(R.id.iv_certification, userBean.getAuthenticated() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.setText(R.id.tv_occupation, userBean.getOccupation());
        // Only the birthday's first seven characters are shown. For example, "1990-05-12" would
        // become "1990-05"; a missing one shows empty.
        String birthday = TextUtils.isEmpty(userBean.getBirthday()) ? "" : userBean.getBirthday();
        holder.setText(R.id.tv_info1, String.format(mContext.getString(R.string.item_user_list_user_info1),
                userBean.getChild_gender(), userBean.getResidence(), birthday.substring(0, Math.min(7, birthday.length())), userBean.getEducation()));
        holder.setText(R.id.tv_info2, String.format(mContext.getString(R.string.item_user_list_user_info2),
                String.valueOf(userBean.getHeight()),userBean.getHouse()));

        TagGroup mCharacters = holder.getView(R.id.tg_character);
        // A new TagColor on every bind gives the character tags a red border, a white background
        // and grey text.
        TagColor tagColor = new TagColor();
        tagColor.setBorderColor(Color.parseColor("#f44336"));
        tagColor.setBackgroundColor(Color.WHITE);
        tagColor.setTextColor(Color.parseColor("#727272"));
        mCharacters.setTags(tagColor,userBean.getCharacterStrings());

        TagGroup mRequirements = holder.getView(R.id.tg_requirements);
        List<String> rq_hopes=userBean.getRq_hopeStrings();
        // With no hopes, a single placeholder tag is added so the requirements group is never
        // empty.
        if(rq_hopes.size()==0)
            rq_hopes.add("有缘人");
        mRequirements.setTags(rq_hopes);

        final TextView sendRoseTv=holder.getView(R.id.tv_rose_plus);
        Button sendRoseBtn = holder.getView(R.id.btn_send_rose);
        sendRoseBtn.setTag(sendRoseTv);
        sendRoseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("test","hello"+String.valueOf(userBean.getFlowers()));
                // A null auth header means no login, and then the click does nothing.
                String authHeader = DbHelper.getAuthHeader(mContext);
                int userId=(int) userBean.getId();
                if (authHeader != null) {
                    // The animation plays only when the stored count is positive, but the request
                    // is sent either way. No stored count (before the first check-in) counts as none.
                    String flowers = DbHelper.getConfig(mContext,"flowers");
                    if(!TextUtils.isEmpty(flowers) && Integer.valueOf(flowers)>0)
                        ViewAnimatorHelper.floatUpAndFade(sendRoseTv);
                    // the one presenter is shared by every such list: the reply goes to this one
                    mPresenter.attachView(UsersRecycleAdapter.this);
                    ((BaseLogicImpl)mPresenter).onGetUserSendFlower(authHeader,userId);
                }
            }
        });

        Button chatButton = holder.getView(R.id.btn_chat);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String authHeader = DbHelper.getAuthHeader(mContext);
                // Without a login, a warning offers to open LoginActivity. Otherwise a private
                // conversation opens with the user's id as the target and the occupation as the
                // title.
                if (authHeader == null)
                    UIHelper.showWarningMessage(mContext, "登录后可聊天，是否立即登录？", true, new SimpleCallback() {
                        @Override
                        public void doCallback() {
                            UIHelper.startCustomActivity(mContext, LoginActivity.class);
                        }

                        @Override
                        public void doCallback(String params) {

                        }
                    });
                else
                    RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE,
                            String.valueOf(userBean.getId()), userBean.getOccupation());
            }
        });
    }

    @Override
    public void failed() {
    }
    /**
     * Every DataView callback except sucGetData is empty here, because the adapter only reacts to
     * the send-flower reply.
     */
    @Override
    public void sucLoadUserlistData(UserListBean users) {

    }

    @Override
    public void sucLoadUserhotlistData(UserListBean users) {

    }

    @Override
    public void sucLoadFollowerlistData(FollowerListBean followers) {

    }

    @Override
    public void sucLoadFollowedlistData(FollowerListBean followers) {

    }

    @Override
    public void sucLoadUserData(UserBean user) {

    }

    @Override
    public void sucLogin(JsonObject result) {

    }

    @Override
    public void sucSendVerifyCode(JsonObject result) {

    }

    @Override
    public void sucVerifyCode(JsonObject result) {

    }

    @Override
    public void sucSetpassword(JsonObject result) {

    }

    @Override
    public void sucGetChatToken(JsonObject result) {

    }

    @Override
    public void sucRegisterUser(UserBean user) {

    }

    @Override
    public void sucEditUser(JsonObject result) {

    }

    @Override
    public void sucFollowing(JsonObject result) {

    }

    @Override
    public void sucUnfollow(JsonObject result) {

    }

    @Override
    public void sucIsFollowed(JsonObject result) {

    }

    @Override
    public void sucCurrentUser(UserBean user) {

    }

    @Override
    public void sucSetpasswordWithCode(JsonObject result) {

    }

    @Override
    public void sucGetQiniuToken(JsonObject result) {

    }


    @Override
    protected void finalize() {
        // finalize runs on the finalizer thread, not the UI thread, so the unregister is posted to
        // the context's main looper rather than called directly.
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MainApp.RxBus.getBus().unregister(UsersRecycleAdapter.this);
            }
        });
    }

    @Override
    public void failLoadUserlistData() {

    }

    @Override
    public void failLoadUserhotlistData() {

    }

    @Override
    public void failLoadFollowerlistData() {

    }

    @Override
    public void failLoadFollowedlistData() {

    }

    @Override
    public void failLoadUserData() {

    }

    @Override
    public void failLogin() {

    }

    @Override
    public void failSendVerifyCode() {

    }

    @Override
    public void failVerifyCode() {

    }

    @Override
    public void failSetpassword() {

    }

    @Override
    public void failGetChatToken() {

    }

    @Override
    public void failRegisterUser() {

    }

    @Override
    public void failEditUser() {

    }

    @Override
    public void failFollowing() {

    }

    @Override
    public void failUnfollow() {

    }

    @Override
    public void failIsFollowed() {

    }

    @Override
    public void failCurrentUser() {

    }

    /**
     * Dispatches on the request id. Only 7, the send-flower reply, is handled, and a null result
     * is ignored.
     */
    @Override
    public void sucGetData(JsonObject result, int id) {
        switch (id) {
            // result of sending a flower
            case 7:
                if(result != null) {
                    // An errCode of 0 means success. Otherwise the server's "detail" text is
                    // shown, or a generic network-error warning if there is none.
                    if(result.get("errCode") != null && result.get("errCode").getAsInt() == 0){
                        String flowersString=DbHelper.getConfig(mContext,"flowers");
                        // Defaults to 1, so a missing or unparseable count becomes 0 after the
                        // decrement. For example, a stored "5" is parsed to 5, saved back as "4"
                        // and posted as 4.
                        int flowers=1;
                        if(!TextUtils.isEmpty(flowersString)){
                            try {
                                flowers=Integer.valueOf(flowersString);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        DbHelper.saveOrUpdateConfig(mContext,new ConfigBean("flowers",String.valueOf(flowers-1),1));
                        flowersUpdate(flowers-1);
                    } else if (result.get("detail") != null) {
                        UIHelper.showWarningMessage(mContext,result.get("detail").getAsString());
                    } else {
                        UIHelper.showWarningMessage(mContext,"网络错误");
                    }
                }
                break;
        }
    }

    /**
     * Posts the new count on the RxBus under "tag_flowers_update" for whatever subscribers are
     * registered for that tag.
     */
    public void flowersUpdate(int flowers){
        MainApp.RxBus.getBus().post("tag_flowers_update",flowers);
    }

    @Override
    public void failSetpasswordWithCode() {

    }

    @Override
    public void failGetQiniuToken() {

    }

    /**
     * A failed send-flower request shows nothing from this adapter.
     */
    @Override
    public void failGetData(JsonObject result, int id) {

    }

    @Override
    public void sucGetUserToken(JsonObject result) {

    }

    @Override
    public void failGetUserToken() {

    }

    @Override
    public void sucPartialUpdateUser(JsonObject result) {

    }

    @Override
    public void failPartialUpdateUser() {

    }
}
