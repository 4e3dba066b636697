/*
 * Persists the sb_vcr switch under isPlayVcr on every change; the listener holds no state, so one
 * static INSTANCE is shared.
 */
package com.quareza.zhuawawa.me;

import com.quareza.zhuawawa.util.PrefsUtil;
import com.suke.widget.SwitchButton;

final class VcrSwitchListener implements SwitchButton.OnCheckedChangeListener {
   public static final VcrSwitchListener INSTANCE;

   @Override
   public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
      PrefsUtil.putBoolean("isPlayVcr", isChecked);
   }

   VcrSwitchListener() {
   }

   static {
      VcrSwitchListener listener = new VcrSwitchListener();
      INSTANCE = listener;
   }
}
