/*
 * Persists the background music switch: every change writes the new checked state under
 * isPlayBgMusic, and the settings screen reuses the one static INSTANCE instead of creating
 * listeners.
 */
package com.quareza.zhuawawa.me;

import com.quareza.zhuawawa.util.PrefsUtil;
import com.suke.widget.SwitchButton;

final class BgMusicSwitchListener implements SwitchButton.OnCheckedChangeListener {
   public static final BgMusicSwitchListener INSTANCE;

   @Override
   public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
      PrefsUtil.putBoolean("isPlayBgMusic", isChecked);
   }

   BgMusicSwitchListener() {
   }

   static {
      BgMusicSwitchListener listener = new BgMusicSwitchListener();
      INSTANCE = listener;
   }
}
