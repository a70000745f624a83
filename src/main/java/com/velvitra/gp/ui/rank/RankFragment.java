/*
 * Shows the rank list and passes its taps and pull-to-refresh to a RankPresenter, which answers
 * through the IRankContract.View methods here. BaseFragment runs initView before initData, so the
 * list, refresh layout and listeners exist before the presenter is created and subscribed. setList
 * keeps the shown entities so that a tap's adapter position can be mapped back to its GameEntity.
 */
package com.velvitra.gp.ui.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.base.BaseFragment;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.source.Repository;
import com.velvitra.gp.ui.detail.DetailActivity;
import com.velvitra.gp.utils.ToastUtils;
import com.velvitra.gp.utils.decoration.RecyclerItemDecoration;
import com.velvitra.gp.utils.schedulers.SchedulerProvider;

import java.util.List;

/**
 * 〈Description〉<br>
 * Rank page: the games of all categories, most downloaded first
 */
public class RankFragment extends BaseFragment implements IRankContract.View {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private IRankContract.Presenter mPresenter;
    private List<GameEntity> mGameEntities;

    public static RankFragment getInstance() {
        return new RankFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView() {
        // mRootView was set by BaseFragment.onCreateView, which runs before initView.
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_rank);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.spacing_recycler_vertical);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.spacing_recycler_horizontal);
        // false leaves no extra space above the first row.
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration(horizontalSpacing, verticalSpacing, false));
        // One listener on the list handles child clicks of every row; the clicked view's id
        // chooses between opening the detail and starting a download.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_rank_item:
                        // position indexes mGameEntities, the same list setList gave the adapter.
                        mPresenter.showDetail(mGameEntities.get(position));
                        break;
                    case R.id.btn_download:
                        mPresenter.download(mGameEntities.get(position));
                        break;
                    default:
                        break;
                }
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_view);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary)
                , ContextCompat.getColor(getActivity(), R.color.colorAccent)
                , ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadData(true);
            }
        });
    }

    @Override
    protected void initData() {
        // Built each time the view is created, with the shared Repository and SchedulerProvider
        // singletons.
        mPresenter = new RankPresenter(this, Repository.getInstance(), SchedulerProvider.getInstance());
        mPresenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes the presenter whenever the page leaves the foreground.
        mPresenter.unSubscribe();
    }

    @Override
    public void setPresenter(IRankContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // The presenter may answer after the view is gone; with no view the call is dropped.
        if (getView() == null) {
            return;
        }
        // post runs setRefreshing later on the UI thread, through the layout's queue.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(active);
            }
        });
    }

    @Override
    public void setList(List<GameEntity> entities) {
        mGameEntities = entities;
        // Replaces the whole adapter rather than updating the old one.
        mRecyclerView.setAdapter(new RankAdapter(entities));
    }

    @Override
    public void showErrorToast(String message) {
        // Uses the application context rather than getActivity(), which is null once the fragment
        // is detached.
        ToastUtils.showToast(GameApplication.getContext(), message);
    }

    @Override
    public void showSuccessToast(String message) {
        ToastUtils.showToast(GameApplication.getContext(), message);
    }

    @Override
    public void showDetail(GameEntity gameEntity) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        // The game goes under the key "object"; putSerializable requires GameEntity to implement
        // Serializable.
        bundle.putSerializable("object", gameEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
