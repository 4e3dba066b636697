/*
 * Uses activity_me as its layout and places one MeInfoFragment, tagged "meinfo", in
 * R.id.fragment_layout.
 */
package com.quareza.zhuawawa.me;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;

public final class MeActivity extends BaseActivity {

    /**
     * Empty hook that initData calls before placing the fragment.
     */
    private final void prepareViews() {

    }

    @Override
    public void initData() {
        super.initData();
        this.prepareViews();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // replace, not add, so running initData again still leaves one fragment in the container.
        fragmentTransaction.replace(R.id.fragment_layout, new MeInfoFragment(), "meinfo");
        fragmentTransaction.commit();
    }

    @Override
    public void setupLayout() {
        this.setLayoutId(R.layout.activity_me);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("test"," MeActivity onDestroy()");
    }
}
