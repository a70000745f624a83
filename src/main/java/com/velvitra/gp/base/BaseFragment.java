/*
 * Splits page setup into two callbacks: onCreateView inflates the layout and keeps it in
 * mRootView, and onViewCreated then runs initView before initData, so both can reach views through
 * mRootView.
 */
package com.velvitra.gp.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the main screen: inflates getContentViewId into mRootView, then calls initView and
 * initData.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container supplies layout params only; the fragment manager attaches the returned
        // view itself.
        mRootView = inflater.inflate(getContentViewId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();
}
