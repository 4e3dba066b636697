/*
 * A shared, stateless dialog button listener that only dismisses its dialog; AboutUsActivity uses
 * it for the advice prompt.
 */
package com.quareza.zhuawawa.me;

import android.content.DialogInterface;

final class AdviceDialogDismisser implements DialogInterface.OnClickListener {
  public static final AdviceDialogDismisser INSTANCE;

  static {
    INSTANCE = new AdviceDialogDismisser();
  }

  @Override
  public final void onClick(DialogInterface dialog, int i) {
    dialog.dismiss();
  }
}
