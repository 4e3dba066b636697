/*
 * A shared, stateless dialog button listener that only dismisses its dialog; AboutUsActivity uses
 * it for the consult prompt.
 */
package com.quareza.zhuawawa.me;

import android.content.DialogInterface;

final class ConsultDialogDismisser implements DialogInterface.OnClickListener {
  public static final ConsultDialogDismisser INSTANCE;

  static {
    INSTANCE = new ConsultDialogDismisser();
  }

  @Override
  public final void onClick(DialogInterface dialog, int i) {
    dialog.dismiss();
  }
}
