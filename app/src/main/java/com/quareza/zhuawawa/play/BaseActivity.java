/*
 * Base activity that fixes the setup order. onCreate stores the activity as context, inflates the
 * layout from getLayoutId and binds views with ButterKnife. It then runs preInit, initListeners,
 * initPresenter, initViews, initEvents and afterViews in that sequence.
 */
package com.quareza.zhuawawa.play;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * description: 界面基类
 */
public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    protected Context context;

    protected void preInit() {

    }

    protected void initListeners() {

    }

    protected void initPresenter() {

    }

    protected abstract void initViews();

    protected void initEvents() {

    }

    protected void afterViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView so that the annotated views exist to be found.
        ButterKnife.bind(this);
        preInit();
        initListeners();
        initPresenter();
        initViews();
        initEvents();
        afterViews();
    }

    protected abstract int getLayoutId();
}
