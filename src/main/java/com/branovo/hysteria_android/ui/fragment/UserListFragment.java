/*
 * Shows a paged list of users, loaded through a presenter, that refreshes on a pull down and grows
 * as the user scrolls to the end. The type field decides which remote call customLoad makes:
 * recommended, hot or search. Results return through the DataView callbacks, which fill mUserList,
 * the list handed to the adapter, and switch between the list, progress, error and no-result
 * views. currentPage and hasNext carry paging state between onRefresh, onLoadMore and those
 * callbacks, and a failed load-more steps currentPage back. Settings go in through newInstance or
 * init, and onInitView reads isPullRefresh.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privitix.core.adapter.RecyclerAdapter;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.model.UserListBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.DataView;
import com.branovo.hysteria_android.presenter.UsersLogicI;
import com.branovo.hysteria_android.ui.adapter.UsersRecycleAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.ui.widget.CustomLoadingMoreFooter;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class UserListFragment extends WrapperBaseFragment implements
        XRecyclerView.LoadingListener, DataView {
    static String TAG = "UserListFragment";
    @Bind(R.id.rv_userlist)
    XRecyclerView mRecyclerView;
    @Bind(R.id.network_error_view)
    View networkErrorView;
    @Bind(R.id.tv_reload)
    TextView errorReload;
    @Bind(R.id.load_bar)
    ProgressBar progressBar;
    @Bind(R.id.tv_no_result)
    TextView noResult;
    private UsersRecycleAdapter mAdapter;
    private List<UserBean> mUserList=new ArrayList<>();
    /**
     * One-based number of the page last requested. onRefresh resets it to 1 and onLoadMore raises
     * it.
     */
    private int currentPage = 1;
    /**
     * Set from whether the last successful page reported a next link. onLoadMore stops requesting
     * when it is false.
     */
    private boolean hasNext = true;
    private boolean isPullRefresh = false; //是否需要下拉刷新
    private int type = 0;//0-推荐  1-热门 2-搜索
    private Map<String, String> searchFilters = null;
    /**
     * Comma-separated field list sent as the "fields" parameter with each authenticated request in
     * customLoad.
     */
    public static final String USER_FILTER = "avatar,occupation,child_gender,residence,education,height,rq_hope,authenticated,birthday,id,house";
    private Class _logicClazz= UsersLogicI.class;
    /**
     * The arguments Bundle keeps only the string form of the logic class. The logic class, pull
     * flag, type and filters live only in fields set through the setters.
     */
    public static UserListFragment newInstance(Class logicClazz,boolean isPullRefresh,int type,Map<String, String> searchFilters) {
        Bundle args = new Bundle();
        args.putString("name", logicClazz.toString());
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(args);
        fragment.setLogicClazz(logicClazz);
        fragment.setPullRefresh(isPullRefresh);
        fragment.setType(type);
        fragment.setSearchFilters(searchFilters);
        return fragment;
    }

    public void init(Class logicClazz,boolean isPullRefresh,int type,Map<String, String> searchFilters){
        setLogicClazz(logicClazz);
        setPullRefresh(isPullRefresh);
        setType(type);
        setSearchFilters(searchFilters);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSearchFilters(Map<String, String> searchFilters) {
        this.searchFilters = searchFilters;
    }


    public void setPullRefresh(boolean pullRefresh) {
        isPullRefresh = pullRefresh;
    }

    public void setLogicClazz(Class logicClazz) {
        _logicClazz = logicClazz;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_user_list;
    }

    @Override
    protected void onInitData2Remote() {
        super.onInitData2Remote();
        customLoad(currentPage);
    }
    @Override
    protected Class getLogicClazz() {
        return _logicClazz;
    }

    @Override
    public void sucLoadUserlistData(UserListBean users) {
            // Passing currentPage lets onLoadComplete end the pull-refresh indicator only for page
            // one. Page one replaces the list and later pages append: for example, 20 shown rows
            // plus 10 new results gives 30.
            onLoadComplete(currentPage);
            if(currentPage == 1)
            mUserList.clear();
            List<UserBean> results=users.getResults();
            // A null next link ends paging, so the following onLoadMore shows "no more" instead of
            // sending a request.
            hasNext=(users.getNext()==null)?false:true;
            mUserList.addAll(results);
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void sucLoadUserhotlistData(UserListBean users) {
        onLoadComplete(currentPage);
        if(currentPage == 1)
            mUserList.clear();
        List<UserBean> results=users.getResults();
        // In search mode a success undoes what a failed first search showed: the list is visible
        // again and the no-result text is hidden.
        if(2 == type) {//搜索
            mRecyclerView.setVisibility(View.VISIBLE);
            noResult.setVisibility(View.GONE);
        }
        hasNext=(users.getNext()==null)?false:true;
        mUserList.addAll(results);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void failLoadUserhotlistData() {
        // The post-decrement passes the page that failed. If page 3 fails, onLoadComplete(3) ends
        // only the load-more indicator, currentPage drops to 2, and the next onLoadMore asks for
        // page 3 again.
        if(currentPage > 1) {//加载更多失败：保留已显示的列表，下次再加载这一页
            onLoadComplete(currentPage--);
            return;
        }
        // A failed first page empties the list. In search mode the no-result text then takes its
        // place.
        mUserList.clear();
        onLoadComplete(currentPage);
        if(type==2) {//搜索
            mRecyclerView.setVisibility(View.GONE);
            noResult.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void failLoadUserlistData() {
        if(currentPage > 1) {//加载更多失败：保留已显示的列表，下次再加载这一页
            onLoadComplete(currentPage--);
            return;
        }
        mUserList.clear();
        onLoadComplete(currentPage);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void failed() {
        // hasError tells onRefresh to swap the error view back for the progress bar. The next
        // onLoadComplete clears it.
        hasError=true;
        // This path never reaches onLoadComplete, so the pull-refresh indicator is ended here.
        mRecyclerView.refreshComplete();
        mRecyclerView.setVisibility(View.GONE);
        mUserList.clear();
        mAdapter.notifyDataSetChanged();
        networkErrorView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        if(hasError){
            networkErrorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        // A refresh always restarts at page one, so the success callback replaces the list rather
        // than appending to it.
        currentPage=1;
        customLoad(currentPage);
        mRecyclerView.reset();
    }
    @Override
    public void onLoadMore() {
        if(hasNext){
            currentPage++;
            customLoad(currentPage);
        }else{
            mRecyclerView.noMoreLoading();
        }
    }

    private boolean hasError=false;

    /**
     * The parameter hides the field, so the caller passes the page to fetch. With an auth header,
     * the authenticated call is made with a fields map limited to USER_FILTER. Without one, the
     * plain call gets only the page.
     */
    private void customLoad(int currentPage) {
        String auth=DbHelper.getAuthHeader(mContext);
        switch (type){
            case 0://推荐
                if(auth!=null){
                    Map<String, String> map= new HashMap<String, String>();
                    map.put("fields",USER_FILTER);
                    ((BaseLogicImpl)mPresenter).onLoadUserlistDataAuth2Remote(auth,currentPage,map);
                }else{
                    ((BaseLogicImpl)mPresenter).onLoadUserlistData2Remote(currentPage);
                }
                break;
            case 1://热门
                if(auth!=null){
                    Map<String, String> map= new HashMap<String, String>();
                    map.put("fields",USER_FILTER);
                    ((BaseLogicImpl)mPresenter).onLoadUserlistHotDataAuth2Remote(auth,currentPage,map);
                }else{
                    ((BaseLogicImpl)mPresenter).onLoadUserlistHotData2Remote(currentPage);
                }
                break;
            case 2://搜索
                // Search has no unauthenticated call, so without an auth header no request is
                // made.
                if(auth!=null){
                    // The "fields" entry is written into the map given through setSearchFilters.
                    // That map must therefore be non-null for type 2, and the caller's map gains
                    // the key.
                    searchFilters.put("fields",USER_FILTER);
                    ((BaseLogicImpl)mPresenter).onLoadUserlistHotSearchAuth2Remote(auth,currentPage,searchFilters);
                }
                break;
            // Any type outside 0 to 2 falls back to the unauthenticated recommended list.
            default://推荐
                ((BaseLogicImpl)mPresenter).onLoadUserlistData2Remote(currentPage);
                break;
        }

    }

    /**
     * Clears hasError and shows the list instead of the progress bar. Only page one ends the
     * pull-refresh indicator, while the load-more indicator is ended for every page.
     */
    private void onLoadComplete(int page) {
        hasError=false;
        progressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (page == 1)
            mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false){
            @Override
            public void smoothScrollToPosition(RecyclerView view, RecyclerView.State stat, int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(view.getContext()) {
                            @Override
                            protected int calculateTimeForScrolling(int dx) {
                                // The scroll time is computed as if the distance were at most 3000
                                // pixels, so a 9000-pixel jump, such as the scroll to the top in
                                // errorReloadOnclick, is timed as 3000.
                                if(dx > 3000)
                                    dx = 3000;
                                return super.calculateTimeForScrolling(dx);

                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        noResult.setVisibility(View.GONE);
        // The adapter is built over mUserList, and the load callbacks change that list and then
        // notify mAdapter, not the animation wrapper.
        mAdapter=new UsersRecycleAdapter(getActivity(),R.layout.item_user_list,mUserList);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                UserBean user=(UserBean) o;
                // A tap opens the user detail screen with the tapped user's id.
                UIHelper.startUserDetailActivity(mContext,user.getId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        mRecyclerView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mRecyclerView.addFootView(new CustomLoadingMoreFooter(mContext));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.abc_icon_down_arrow);
        // isPullRefresh is read here, so calling setPullRefresh after view setup does not change
        // the list.
        mRecyclerView.setPullRefreshEnabled(isPullRefresh);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        mRecyclerView.setAdapter(new SlideInBottomAnimationAdapter(mAdapter));
    }
    @OnClick(R.id.tv_reload)
    public void errorReloadOnclick(View v) {
        networkErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.smoothScrollToPosition(0) ;
        errorReload.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        onRefresh();
    }
}
