package com.lorbezo.cn.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses give their layout; onCreateView inflates it, then calls initView and initData, which can read the
 * inflated root through getContentView.
 */
public abstract class BaseNoLoadFragment extends Fragment {
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(setContentView(), container, false);
        initView();
        initData();
        return contentView;
    }

    protected View getContentView() {
        return contentView;
    }

    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData();
}
