/*
 * Lists the games of one category, whose id and name arrive as "categoryId" and "categoryName"
 * bundle extras. It is the View side of ICategoryContract. initData builds a
 * CategoryDetailPresenter, and the presenter's constructor passes itself back through
 * setPresenter. onResume and pull-to-refresh ask the presenter to load, and the presenter answers
 * through setLoadingIndicator and setList. Taps on a row or its download button are routed by view
 * id to the presenter's showDetail or download, using the list last given to setList.
 */
package com.velvitra.gp.ui.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velvitra.gp.R;
import com.velvitra.gp.base.BaseActivity;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.data.source.Repository;
import com.velvitra.gp.ui.detail.DetailActivity;
import com.velvitra.gp.utils.ToastUtils;
import com.velvitra.gp.utils.decoration.RecyclerItemDecoration;
import com.velvitra.gp.utils.schedulers.SchedulerProvider;

import java.util.List;

/**
 * 〈Description〉<br>
 * Category detail activity
 */
public class CategoryDetailActivity extends BaseActivity implements ICategoryContract.View {

    /**
     * Read from the launch extras and used as the toolbar title.
     */
    private String mCategoryName;

    /**
     * Category id
     */
    private String mCategoryId;
    /**
     * Detail adapter
     */
    private CategoryDetailAdapter mCategoryAdapter;

    /**
     * Category detail recycler view
     */
    private RecyclerView mRecyclerView;
    /**
     * Swipe refresh layout
     */
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Game list
     */
    private List<GameEntity> mGameEntities;
    /**
     * Presenter
     */
    private ICategoryContract.Presenter mPresenter;

    /**
     * Context
     */
    private Context mContext;

    @Override
    public int getContentViewId() {
        return R.layout.activity_category_detail;
    }


    private Toolbar mToolbar;
    @Override
    public void initView() {
        mContext = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_category_detail);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        int verticalSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.spacing_recycler_vertical);
        int horizontalSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.spacing_recycler_horizontal);
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration(horizontalSpacing, verticalSpacing, false));
        // The position indexes mGameEntities, the same list handed to the adapter in setList, so
        // rows and entities line up; before the first setList that field is null.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // These ids match the child click listeners registered in
                    // CategoryDetailAdapter.convert.
                    case R.id.layout_rank_item:
                        GameEntity gameEntity = mGameEntities.get(position);
                        mPresenter.showDetail(gameEntity);
                        break;
                    case R.id.btn_download:
                        mPresenter.download(mGameEntities.get(position));
                        break;
                    default:

                        break;
                }
            }
        });

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_view);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary)
                , ContextCompat.getColor(this, R.color.colorAccent)
                , ContextCompat.getColor(this, R.color.colorPrimaryDark));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the same category with forceUpdate false.
                mPresenter.loadData(false, mCategoryId);
            }
        });
    }

    @Override
    public void initData() {
        // The presenter is created here rather than in initView, so the listeners set up in
        // initView depend on initData having run before they fire. The constructor also calls
        // setPresenter with this same object.
        mPresenter = new CategoryDetailPresenter(this, Repository.getInstance(), SchedulerProvider.getInstance());
        // Must run before the toolbar setup below, because the title comes from mCategoryName.
        getExtraString();
        if (mToolbar != null) {
            mToolbar.setTitle(mCategoryName);
            mToolbar.setTitleTextColor(getResources().getColor(R.color.black));
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Get the extra String object passed
     */
    private void getExtraString() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // These keys must match the ones written by CategoryFragment.displayView.
        mCategoryId = bundle.getString("categoryId");
        mCategoryName = bundle.getString("categoryName");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads every time the screen returns to the foreground, for example after coming back
        // from DetailActivity.
        mPresenter.loadData(false, mCategoryId);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unSubscribe();
    }

    @Override
    public void setList(List<GameEntity> gameEntities) {
        // A new adapter is built for each result, so the list shows only the latest response
        // rather than appending to the old one.
        mCategoryAdapter = new CategoryDetailAdapter(gameEntities);
        mRecyclerView.setAdapter(mCategoryAdapter);
        mGameEntities = gameEntities;
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // Looks the layout up again instead of using mRefreshLayout; post queues the change on the
        // view's message queue instead of applying it inside the caller.
        final SwipeRefreshLayout srl = (SwipeRefreshLayout) findViewById(R.id.srl_view);
        srl.post(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(active);
            }
        });
    }

    @Override
    public void showSuccessToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void showDetail(GameEntity gameEntity) {
        Bundle bundle = new Bundle();
        // The entity travels to DetailActivity as a Serializable extra under the key "object".
        bundle.putSerializable("object", gameEntity);
        gotoActivity(DetailActivity.class, bundle, false);
    }

    @Override
    public void setPresenter(ICategoryContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
