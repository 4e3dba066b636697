/*
 * Finds the invitation-code screen's views in a root view, stores them in the activity's fields
 * and routes taps on three of them to onViewClicked; unbind undoes both. The constructor needs a
 * view that already holds the layout. unbind can run only once, because it clears target and a
 * second call throws.
 */
package com.quareza.zhuawawa.me;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quareza.zhuawawa.R;

/**
 * Butter Knife binding for InputInvitationCodeActivity: its five views, and onViewClicked on the
 * three views that its @OnClick names by number (fl_back, edt_input_invitation and txt_confirm,
 * whose ids res/values/public.xml keeps at those numbers).
 */
public class InputInvitationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private InputInvitationCodeActivity target;

  /**
   * The clickable views are also held here, so unbind can still detach their listeners after it
   * has nulled the activity's fields.
   */
  private View flBackView;

  private View edtInputInvitationView;

  private View txtConfirmView;

  public InputInvitationCodeActivity_ViewBinding(final InputInvitationCodeActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from source, findRequiredView throws with this description, so a layout
    // change fails when the screen binds rather than at the first tap.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    flBackView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only display text get no listener, so unbind only has to null their fields.
    target.txtStatusDescribe = Utils.findRequiredViewAsType(source, R.id.txt_status_describe, "field 'txtStatusDescribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edt_input_invitation, "field 'edtInputInvitation' and method 'onViewClicked'");
    target.edtInputInvitation = Utils.castView(view, R.id.edt_input_invitation, "field 'edtInputInvitation'", EditText.class);
    edtInputInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onViewClicked'");
    target.txtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    txtConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtInvitationMsg = Utils.findRequiredViewAsType(source, R.id.txt_invitation_msg, "field 'txtInvitationMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    InputInvitationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.txtStatusDescribe = null;
    target.edtInputInvitation = null;
    target.txtConfirm = null;
    target.txtInvitationMsg = null;

    // The listeners are detached so the views no longer refer back to the activity.
    flBackView.setOnClickListener(null);
    flBackView = null;
    edtInputInvitationView.setOnClickListener(null);
    edtInputInvitationView = null;
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
  }
}
