/*
 * Persists the background sound switch: every change writes the new checked state under
 * isPlayBgSound, and the settings screen reuses the one static INSTANCE instead of creating
 * listeners.
 */
package com.quareza.zhuawawa.me;

import com.quareza.zhuawawa.util.PrefsUtil;
import com.suke.widget.SwitchButton;

final class BgSoundSwitchListener implements SwitchButton.OnCheckedChangeListener {
   public static final BgSoundSwitchListener INSTANCE;

   @Override
   public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
      PrefsUtil.putBoolean("isPlayBgSound", isChecked);
   }

   BgSoundSwitchListener() {
   }

   static {
      BgSoundSwitchListener listener = new BgSoundSwitchListener();
      INSTANCE = listener;
   }
}
