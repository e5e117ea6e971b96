/*
 * Shows a paged list of users for one side of a follow relation, chosen by iFollowed.
 * Pull-to-refresh resets to page 1 and load-more moves to the next page, and both request data
 * through customLoad. The presenter answers with a success callback, which closes the matching
 * indicator, replaces or extends the shared mFollowers list, records whether a next page exists
 * and redraws. The callbacks read currentPage when they run, so it must still hold the requested
 * page at that point.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privitix.core.adapter.RecyclerAdapter;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.FollowerListBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.DataView;
import com.branovo.hysteria_android.presenter.FollowersLogicI;
import com.branovo.hysteria_android.ui.adapter.FollowersRecycleAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

public class FollowListFragment extends WrapperBaseFragment
    implements XRecyclerView.LoadingListener, DataView {

  /** RecyclerView */
  @Bind(R.id.rv_follows)
  XRecyclerView            mRecyclerView;
  /** 用户集合 */
  private List<UserBean>   mFollowers  = new ArrayList<>();
  /** Adapter */
  private FollowersRecycleAdapter mAdapter;
  /** 当前页 */
  private int              currentPage = 1;
  /** 是否有下一页 */
  private boolean          hasNext     = true;
  /**
   * true loads the followed (owners) list and false loads the follower list. The value is read
   * back from the arguments in onInitView.
   */
  private boolean          iFollowed   = true;
  /**
   * 操作逻辑业务
   */
  private Class            _logicClazz = FollowersLogicI.class;
  /**
   * onInitView replaces this with the stored userid config value. customLoad passes it to
   * Integer.parseInt, so a value that is not a decimal integer makes loading throw
   * NumberFormatException.
   */
  private String           userid      = "1";

  /**
   * Sets both the arguments and the fields. onInitView reloads the fields from the arguments, so
   * the arguments are the values that take effect.
   */
  public static FollowListFragment newInstance(Class logicClazz, boolean iFollowed) {
    Bundle args = new Bundle();
    args.putString("name", logicClazz.toString());
    args.putSerializable("logicClazz", logicClazz);
    args.putBoolean("iFollowed", iFollowed);
    FollowListFragment fragment = new FollowListFragment();
    fragment.setArguments(args);
    fragment.setLogicClazz(logicClazz);
    fragment.iFollowed = iFollowed;

    return fragment;
  }

  public void setLogicClazz(Class logicClazz) {
    this._logicClazz = logicClazz;
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_follow_list;
  }

  @Override
  protected void onInitData2Remote() {

    // The base initialisation runs only while there is no presenter. Once one exists, only
    // customLoad runs and reloads the current page.
    if (mPresenter == null) {
      super.onInitData2Remote();
    }

    customLoad();
  }

  @Override
  protected Class getLogicClazz() {
    return _logicClazz;
  }

  @Override
  protected void onInitView(Bundle savedInstanceState) {
    // 系统重建时只带回 arguments
    _logicClazz = (Class) getArguments().getSerializable("logicClazz");
    iFollowed = getArguments().getBoolean("iFollowed");

    userid = DbHelper.getConfig(mContext, "userid");

    // The presenter is created before the adapter because the adapter constructor receives
    // mPresenter.
    if (getLogicClazz() != null) {
      mPresenter = getLogicImpl();
    }

    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    // The adapter is given the mFollowers list itself, and the success callbacks clear and append
    // to that same list object instead of replacing it.
    mAdapter = new FollowersRecycleAdapter(getActivity(), R.layout.item_follow_list,
        mFollowers, iFollowed,
        mPresenter);

    mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(ViewGroup parent, View view, Object o, int position) {
        // Each item is a UserBean from mFollowers, and a tap opens that user's detail screen by
        // id.
        UserBean user = (UserBean) o;
        UIHelper.startUserDetailActivity(FollowListFragment.this.mContext, user.getId());
      }

      @Override
      public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
        return false;
      }
    });

    mRecyclerView.setLoadingListener(this);
    mRecyclerView.setRefreshProgressStyle(22);
    mRecyclerView.setLoadingMoreProgressStyle(7);
    mRecyclerView.setArrowImageView(R.drawable.abc_icon_down_arrow);
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setItemAnimator(new SlideInRightAnimator(new OvershootInterpolator(1f)));
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override
  public void onRefresh() {
    // Going back to page 1 makes the next success callback clear the list before it adds results.
    currentPage = 1;
    customLoad();
  }

  @Override
  public void onLoadMore() {
    // hasNext comes from the last response. For example, if page 3 came back with a null next, the
    // following load-more calls noMoreLoading instead of requesting page 4.
    if (hasNext) {
      currentPage++;
      customLoad();
    } else {
      mRecyclerView.noMoreLoading();
    }
  }

  @Override
  public void failed() {
    // On a failed refresh (page 1) only the refresh indicator is closed. On a later page the list
    // is marked as having no more.
    if (currentPage == 1) {
      mRecyclerView.refreshComplete();
    } else {
      mRecyclerView.setIsnomore(true);
    }
  }

  /**
   * 个性化抓取数据实现
   */
  private void customLoad() {
    // The presenter is cast to BaseLogicImpl to reach the two load methods, and each gets the
    // parsed user id and the current page.
    if (iFollowed) {
      ((BaseLogicImpl) mPresenter).onLoadFollowedlistData2Remote(Integer.parseInt(userid), currentPage);
    } else {
      ((BaseLogicImpl) mPresenter).onLoadFollowerlistData2Remote(Integer.parseInt(userid), currentPage);
    }
  }

  /**
   * 设置加载完成状态
   */
  private void onLoadComplete(int page) {
    if (page == 1) {
      mRecyclerView.refreshComplete();
    } else {
      mRecyclerView.loadMoreComplete();
    }
  }

  @Override
  public void sucLoadFollowerlistData(FollowerListBean followers) {
    onLoadComplete(currentPage);
    // Page 1 replaces the list and later pages append to it. For example, a refresh followed by
    // two load-mores of 20 users each leaves 60 entries, and another refresh brings it back to 20.
    if (currentPage == 1) mFollowers.clear();
    List<UserBean> users = followers.get_followers();

    hasNext = followers.getNext() != null;

    mFollowers.addAll(users);
    // The whole accumulated list is passed to save, not only the newly loaded page.
    DbHelper.getInstance(getContext()).save(mFollowers);

    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void sucLoadFollowedlistData(FollowerListBean followers) {

    onLoadComplete(currentPage);
    if (currentPage == 1) mFollowers.clear();
    // Works like the follower callback, except that the users come from get_owners.
    List<UserBean> users = followers.get_owners();

    hasNext = followers.getNext() != null;

    mFollowers.addAll(users);
    DbHelper.getInstance(getContext()).save(mFollowers);

    mAdapter.notifyDataSetChanged();
  }

}
