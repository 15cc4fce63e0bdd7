package com.lorbezo.cn.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses supply the view, then set it up and load their data; onCreateView calls them in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = loadXml(inflater);
        initView(view);
        initData();
        return view;
    }

    public abstract View loadXml(LayoutInflater inflater);

    protected abstract void initView(View view);

    protected abstract void initData();
}
