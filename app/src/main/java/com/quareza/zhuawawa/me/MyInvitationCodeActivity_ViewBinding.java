/*
 * Assigns five view fields of MyInvitationCodeActivity from views looked up by id in the given
 * source view, and sets them to null again in unbind. It must be constructed after the layout
 * exists.
 */
package com.quareza.zhuawawa.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quareza.zhuawawa.R;

public class MyInvitationCodeActivity_ViewBinding implements Unbinder {
    private MyInvitationCodeActivity target;

    public MyInvitationCodeActivity_ViewBinding(MyInvitationCodeActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted string names the
        // field in that error.
        target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", LinearLayout.class);
        target.txtInvitationCode = Utils.findRequiredViewAsType(source, R.id.txt_invitation_code, "field 'txtInvitationCode'", TextView.class);
        target.txtReward = Utils.findRequiredViewAsType(source, R.id.txt_reward, "field 'txtReward'", TextView.class);
        target.txtMaxThreshold = Utils.findRequiredViewAsType(source, R.id.txt_maxThreshold, "field 'txtMaxThreshold'", TextView.class);
        target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQrCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyInvitationCodeActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBase = null;
        target.txtInvitationCode = null;
        target.txtReward = null;
        target.txtMaxThreshold = null;
        target.imgQrCode = null;
    }
}
