/*
 * Singleton MediaPlayer.OnPreparedListener that ignores the player it is handed and starts the one
 * BgMusicPlayer holds, if there is one. BgMusicPlayer.startMusic registers it.
 */
package com.quareza.zhuawawa.play.audio;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public static final com.quareza.zhuawawa.play.audio.PreparedListener INSTANCE;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        MediaPlayer player = BgMusicPlayer.getPlayer(BgMusicPlayer.INSTANCE);
        if (player != null) {
            player.start();
        }
    }

    static {
        com.quareza.zhuawawa.play.audio.PreparedListener listener = new com.quareza.zhuawawa.play.audio.PreparedListener();
        INSTANCE = listener;
    }
}
