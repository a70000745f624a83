package com.velvitra.gp.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout of getContentViewId, then calls initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // initView runs after setContentView so it can find the layout's views, and initData runs
        // after initView so the views exist when data arrives.
        initView();
        initData();
    }

    public abstract int getContentViewId();

    public abstract void initView();

    public abstract void initData();

    /**
     * Starts cls with the bundle as its extras, finishing this activity when finish is true.
     */
    public void gotoActivity(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts cls with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }
}
