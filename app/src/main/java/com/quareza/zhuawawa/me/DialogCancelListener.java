/*
 * Dialog button listener that only dismisses the dialog it is attached to; it keeps no state, so
 * one shared INSTANCE can serve any dialog.
 */
package com.quareza.zhuawawa.me;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
   public static final DialogCancelListener INSTANCE;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   DialogCancelListener() {
   }

   static {
      DialogCancelListener listener = new DialogCancelListener();
      INSTANCE = listener;
   }
}
