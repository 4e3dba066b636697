/*
 * Base fragment that builds its view through subclass hooks and holds back loadData until the view
 * exists and the fragment is visible to the user. onCreateView binds the ButterKnife views, then
 * runs initArgs and initViews, then marks the view as created. setUserVisibleHint and
 * onActivityCreated each try the load, so it runs on whichever of the two conditions arrives last.
 */
package com.quareza.zhuawawa.play.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quareza.zhuawawa.play.view.StatusLayout;
import com.quareza.zhuawawa.util.LogUtils;

public abstract class BaseLazyFragment extends Fragment {

    public Context context;
    protected StatusLayout statusView;
    private Unbinder unbinder;
    private boolean viewCreated,visible;

    private void tryLoadData() {
        if(viewCreated && visible) {
            loadData();
            // Both flags reset after loading, so data loads once per created view. Becoming
            // visible again does not reload until a new view is created.
            viewCreated = false;
            visible = false;
            LogUtils.logError("start loading data");
        }
    }

    protected abstract void loadData();

    public void initArgs() {

    }

    protected abstract void initViews();

    protected abstract View createContentView(LayoutInflater inflater);


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = createContentView(inflater);
        // Binding comes before initArgs and initViews, so the @BindView fields are already set
        // when subclasses use them.
        unbinder = ButterKnife.bind(this, view);
        initArgs();
        initViews();
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            visible = true;
            tryLoadData();
        }else {
            visible = false;
        }

    }
}
