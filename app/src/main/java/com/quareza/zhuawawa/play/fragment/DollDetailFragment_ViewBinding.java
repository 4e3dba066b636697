/*
 * ButterKnife binder that sets the fragment's rylCommon from the ryl_common view found under the
 * source view, and clears it on unbind. It holds the target only until unbind, so a second unbind
 * throws IllegalStateException.
 */
package com.quareza.zhuawawa.play.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quareza.zhuawawa.R;

public class DollDetailFragment_ViewBinding implements Unbinder {
    private DollDetailFragment target;

    public DollDetailFragment_ViewBinding(DollDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up ryl_common under source and casts it to RecyclerView.
        target.rylCommon = Utils.findRequiredViewAsType(source, R.id.ryl_common, "field 'rylCommon'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DollDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rylCommon = null;
    }
}
