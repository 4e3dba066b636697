package com.quareza.zhuawawa.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private Context mContext;

    /** The context the fragment is attached to. */
    public Context getMContext() {
        return mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** The bundle goes under the extra "data", where BaseActivity reads its extras. */
    protected void openActivityWithBundle(Context context, Bundle bundle, Class<?> claz) {
        Intent intent = new Intent(context, claz);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        startActivity(intent);
    }

    protected void openActivity(Context context, Class<?> claz) {
        openActivityWithBundle(context, null, claz);
    }

    /** Drops the views the subclass holds, once its view is destroyed. */
    public abstract void releaseViews();
}
