/*
 * Gives activities a shared start-up order: onCreate sets the layout a subclass names, colours the
 * system bars through the Sofia library, then calls the subclass's view and data hooks in that
 * order. onResume calls one more hook each time the activity comes back to the foreground.
 */
package com.lorbezo.cn.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.yanzhenjie.sofia.Sofia;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(initLayout());

        // contains is case-sensitive, so this branch runs only when the model string has lowercase
        // "vivo". Both branches use the same status bar drawable and differ only in the navigation
        // bar colour.
        if (BaseUitls.getSystemModel().contains("vivo")) {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.iron));//设置虚拟按键背景颜色

        } else {
            Sofia.with(this)
                    .statusBarBackground(ContextCompat.getDrawable(this, R.mipmap.bg_lead))
                    .navigationBarBackground(ContextCompat.getColor(this, R.color.white));//设置虚拟按键背景颜色

        }

        // This runs after setContentView, so views from the layout already exist when the subclass
        // looks them up. initData runs after initView and can rely on what it set up.
        initView();
        initData();

    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onResume() {
        super.onResume();
        initResumeShow();
    }

    /**
     * Runs on every resume, including the first one right after onCreate.
     */
    protected abstract void initResumeShow();
}
