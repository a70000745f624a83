/*
 * Shows five category images; tapping one opens CategoryDetailActivity with that category's id and
 * localized name. onClick maps each image id to a position. onImageItemClick takes the id at that
 * position from a fixed list and the name at the same index from R.array.categoryName. displayView
 * then puts both into the extras that CategoryDetailActivity reads. The id list and the string
 * array must stay in the same order, and the array needs at least five entries.
 */
package com.velvitra.gp.ui.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velvitra.gp.R;
import com.velvitra.gp.base.BaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 〈Description〉<br>
 * Category fragment
 */

public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Context
     */
    private Context mContext;

    /**
     * Returns a new fragment on every call rather than a shared one.
     */
    public static CategoryFragment getInstance() {
        return new CategoryFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView() {
        // mContext is assigned here and again in initData; both use the hosting activity.
        mContext = getActivity();
        ImageView iv_puzzle = (ImageView) mRootView.findViewById(R.id.iv_puzzle);
        ImageView iv_children = (ImageView) mRootView.findViewById(R.id.iv_children);
        ImageView iv_athletic = (ImageView) mRootView.findViewById(R.id.iv_athletic);
        ImageView iv_shoot = (ImageView) mRootView.findViewById(R.id.iv_shooting);
        ImageView iv_action = (ImageView) mRootView.findViewById(R.id.iv_action);

        iv_puzzle.setOnClickListener(this);
        iv_children.setOnClickListener(this);
        iv_athletic.setOnClickListener(this);
        iv_shoot.setOnClickListener(this);
        iv_action.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mContext = getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_puzzle:
                onImageItemClick(0);
                break;
            case R.id.iv_children:
                onImageItemClick(1);
                break;
            case R.id.iv_athletic:
                onImageItemClick(2);
                break;
            case R.id.iv_shooting:
                // The positions follow the list indexes rather than the order of the cases:
                // iv_shooting uses index 4, "002004004", and the name at index 4, while iv_action
                // uses index 3.
                onImageItemClick(4);
                break;
            case R.id.iv_action:
                onImageItemClick(3);
                break;
            default:

                break;
        }
    }

    private void onImageItemClick(int position) {
        // The id list and the name array are rebuilt on each click; get(position) throws if the
        // array is shorter than the list.
        List<String> categoryIds = Arrays.asList("002004005", "002004001", "002004002", "002004003", "002004004");
        String[] collections = getResources().getStringArray(R.array.categoryName);
        List<String> categoryNames = Arrays.asList(collections);
        displayView(categoryIds.get(position), categoryNames.get(position));
    }


    private void displayView(String categoryId, String categoryName) {
        Intent intent = new Intent(mContext, CategoryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        intent.putExtras(bundle);
        // Started from the hosting activity's context, with the id and name as bundle extras.
        mContext.startActivity(intent);
    }

}
