/*
 * Connects four views of the AddWechatActivity layout to that activity's fields and later releases
 * them, as a ButterKnife Unbinder. The constructor resolves each id under the given source view,
 * and unbind nulls the same fields and may run only once.
 */
package com.quareza.zhuawawa.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quareza.zhuawawa.R;

public class AddWechatActivity_ViewBinding implements Unbinder {
  private AddWechatActivity target;

  public AddWechatActivity_ViewBinding(AddWechatActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name appears in the message.
    target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", LinearLayout.class);
    target.txtInvitationCode = Utils.findRequiredViewAsType(source, R.id.txt_invitation_code, "field 'txtInvitationCode'", TextView.class);
    target.txtReward = Utils.findRequiredViewAsType(source, R.id.txt_reward, "field 'txtReward'", TextView.class);
    target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddWechatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBase = null;
    target.txtInvitationCode = null;
    target.txtReward = null;
    target.imgQrCode = null;
  }
}
