/*
 * A Butter Knife binder that fills SignDialog's signList and signBtn from the inflated view and
 * clears them on unbind.
 */
package com.quareza.zhuawawa.hpage.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quareza.zhuawawa.R;

public class SignDialog_ViewBinding implements Unbinder {
    private SignDialog target;

    public SignDialog_ViewBinding(SignDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type.
        target.signList = Utils.findRequiredViewAsType(source, R.id.sign_list, "field 'signList'", RecyclerView.class);
        target.signBtn = Utils.findRequiredViewAsType(source, R.id.sign_btn, "field 'signBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        SignDialog target = this.target;
        // A second unbind fails here because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signList = null;
        target.signBtn = null;
    }
}
