/*
 * Binds each UserBean into a list row and wires its two buttons. The row shows the avatar via
 * Glide, a certification badge, the occupation and two formatted info lines. Unfollow removes the
 * row from the local data at once, then asks the presenter to unfollow only when an auth header
 * and a stored user id exist. Chat opens a private RongIM conversation keyed by the user's id and
 * titled with the occupation. Adapter positions run one ahead of indexes into mDatas, so every
 * conversion subtracts one.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privitix.core.adapter.RecyclerAdapter;
import com.privitix.core.adapter.RecyclerViewHolder;
import com.privitix.core.base.BasePresenter;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.utils.DbHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class FollowersRecycleAdapter extends RecyclerAdapter<UserBean> {
    private Context mContext;
    private BasePresenter mPresenter;
    /**
     * When false, the unfollow button is hidden on every row instead of being wired.
     */
    private boolean needCancelFollow = true; //是否需要取消关注

    public FollowersRecycleAdapter(Context context, int layoutId, List<UserBean> datas,
                                   boolean needCancelFollow, BasePresenter presenter) {
        super(context, layoutId, datas);
        mContext = context;
        this.needCancelFollow = needCancelFollow;
        mPresenter = presenter;
    }

    /**
     * Shifts the base position down by one to match the data index, for example adapter position 1
     * maps to data index 0.
     */
    @Override
    protected int getPosition(RecyclerViewHolder viewHolder) {
        return super.getPosition(viewHolder) - 1;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final UserBean userBean) {
        Glide.with(mContext)
                .load(userBean.getAvatar())
                .into((ImageView) holder.getView(R.id.iv_avatar));
        // The badge shows only when authenticated is exactly 1; any other value hides it.
        holder.setVisible(R.id.iv_certification, userBean.getAuthenticated() == 1);
        holder.setText(R.id.tv_occupation, userBean.getOccupation());
        holder.setText(R.id.tv_info1, String.format(mContext.getString(R.string.item_user_list_user_info1),
                userBean.getChild_gender(),
                userBean.getResidence(),
                userBean.getBirthday(),
                userBean.getEducation()));
        holder.setText(R.id.tv_info2, String.format(mContext.getString(
                R.string.item_user_list_user_info2),
                String.valueOf(userBean.getHeight()),
                userBean.getHouse()));

        Button unfollowButton = holder.getView(R.id.btn_unfollow);
        if (needCancelFollow) {
            unfollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the clicked button stops a second tap from removing another row
                    // before the list updates.
                    v.setClickable(false);
                    // With layout position 3, data index 2 is removed while item 3 is reported as
                    // removed, because of the one-row offset.
                    int position = holder.getLayoutPosition();
                    mDatas.remove(position - 1);
                    notifyItemRemoved(position);

                    // The row is already gone locally, so with no presenter, auth header or user
                    // id the removal stays on screen and no request is sent.
                    if (mPresenter != null) {
                        String auth = DbHelper.getAuthHeader(mContext);
                        String userid = DbHelper.getConfig(mContext, "userid");
                        // The presenter must be a BaseLogicImpl for this cast to succeed.
                        if (!TextUtils.isEmpty(auth) && !TextUtils.isEmpty(userid)) {
                            ((BaseLogicImpl) mPresenter).onUnfollow(auth, userBean.getId());
                        }
                    }
                }
            });
        } else {
            unfollowButton.setVisibility(View.GONE);
        }

        Button chatButton = holder.getView(R.id.btn_chat);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The conversation target is the user's numeric id turned into a string, and the
                // occupation serves as the conversation title.
                RongIM.getInstance().startConversation(mContext,
                        Conversation.ConversationType.PRIVATE,
                        String.valueOf(userBean.getId()), userBean.getOccupation());

            }
        });
    }
}
