/*
 * Hosts the recommend screen: a swipe-to-refresh list of recommend rows with a banner header on
 * top, acting as the view half of the recommend contract. initView finds the views and inflates
 * the banner header. initData then builds the presenter, requests the recommend and banner data,
 * and wires icon clicks. initData uses fields set in initView, so it relies on initView running
 * first. Results come back through the view callbacks, which rebuild the adapter or fill the
 * banner. Clicks go to the presenter, which answers by opening DetailActivity with the chosen
 * game.
 */
package com.velvitra.gp.ui.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.base.BaseFragment;
import com.velvitra.gp.data.entity.GameBannerEntity;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.entity.GameRecommendEntity;
import com.velvitra.gp.data.source.Repository;
import com.velvitra.gp.ui.detail.DetailActivity;
import com.velvitra.gp.utils.ToastUtils;
import com.velvitra.gp.utils.decoration.RecyclerItemDecoration;
import com.velvitra.gp.utils.schedulers.SchedulerProvider;
import com.velvitra.gp.widgets.banner.BannerView;
import com.velvitra.gp.widgets.banner.OnBannerClickListener;

import java.util.List;

public class RecommendFragment extends BaseFragment implements IRecommendContract.View {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Replaced with a new instance each time a recommend list is delivered.
     */
    private RecommendAdapter mRecommendAdapter;
    private IRecommendContract.Presenter mPresenter;
    private BannerView mBannerView;
    /**
     * Banner header, inflated once and attached to every new adapter as its header.
     */
    private View mHeadView;
    private Context mContext;
    /**
     * 空布局
     */
    private View mNoDataView;


    public static RecommendFragment getInstance() {
        return new RecommendFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_recommend;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_rank);
        // It is inflated with a null root, so it gets no layout params from a parent; they are set
        // explicitly on the next line.
        mHeadView = getActivity().getLayoutInflater().inflate(R.layout.item_home_banner_viewpager, null);
        mHeadView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBannerView = (BannerView) mHeadView.findViewById(R.id.home_view_banner);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_view);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary)
                , ContextCompat.getColor(getActivity(), R.color.colorAccent)
                , ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads only the recommend list; the banner is not requested again.
                mPresenter.loadData(false, false);//刷新推荐列表
            }
        });
    }

    @Override
    protected void initData() {
        mContext = getActivity();
        //创建Presenter
        mPresenter = new RecommendPresenter(this, Repository.getInstance(), SchedulerProvider.getInstance());
        //请求数据(非强制，并显示等待框)
        mPresenter.loadData(false, false);
        // The first loadData call clears the presenter's first-load flag, so only the recommend
        // request gets forceUpdate true and this banner request gets false.
        mPresenter.loadData(false, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置分隔线
        int dividerVerticalHeight = mContext.getResources().getDimensionPixelSize(R.dimen.spacing_recycler_vertical);
        int dividerHorizontalHeight = mContext.getResources().getDimensionPixelSize(R.dimen.spacing_recycler_horizontal);
        // Note the argument order: horizontal spacing first, then vertical.
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration(dividerHorizontalHeight, dividerVerticalHeight, false));
        //设置监听事件
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Each icon id maps to the slot index setIcon used for it, and that index is sent
                // to the presenter with the row position i.
                switch (view.getId()) {
                    case R.id.img_essentail_appicon1:
                        mPresenter.onIconClick(i, 0);
                        break;
                    case R.id.img_essentail_appicon2:
                        mPresenter.onIconClick(i, 1);
                        break;
                    case R.id.img_essentail_appicon3:
                        mPresenter.onIconClick(i, 2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setPresenter(IRecommendContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unSubscribe();
    }

    @Override
    public void setRecommendList(List<GameRecommendEntity> entity) {
        // A new adapter is built for each list, and the shared banner header is added to it again.
        mRecommendAdapter = new RecommendAdapter(entity);
        mRecommendAdapter.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(mRecommendAdapter);
    }

    @Override
    public void setBannerList(List<GameBannerEntity> entity) {
        mBannerView.setList(entity);
        // The listener is replaced on every delivery. The clicked position is resolved through
        // readBannerJson, which reads a bundled asset rather than the list just shown.
        mBannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onClick(int position) {
                GameEntity gameEntity = mPresenter.readBannerJson(position);
                mPresenter.onBannerClickListener(gameEntity);
            }
        });
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // getView is null when the fragment has no view, so late presenter callbacks are dropped
        // here.
        if (getView() == null) {
            return;
        }
        final SwipeRefreshLayout srl = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_view);
        // setRefreshing is posted so it runs on the view's message queue rather than immediately.
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(active);
            }
        });
    }

    @Override
    public void showBannerDetail(GameEntity gameEntity) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        // The game goes under the key "object" as a Serializable extra, the same way
        // showRecommendDetail passes it.
        bundle.putSerializable("object", gameEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showErrorToast(String msg) {
        // The application context is used, so the toast does not depend on the fragment's
        // activity.
        ToastUtils.showToast(GameApplication.getContext(), msg);
    }

    @Override
    public void showRecommendDetail(GameEntity gameEntity) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", gameEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
