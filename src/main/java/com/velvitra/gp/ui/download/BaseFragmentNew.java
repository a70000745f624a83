package com.velvitra.gp.ui.download;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * A page whose view is its @ContentView layout, with its @ViewInject fields and @Event methods
 * injected by xUtils.
 */
public class BaseFragmentNew extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inject inflates the @ContentView layout into container, binds the fields and methods,
        // and returns the root view.
        return x.view().inject(this, inflater, container);
    }
}
