package com.quareza.zhuawawa.play.view;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** All the player callbacks that VideoPlayerIJK's users handle, in one listener. */
public interface PlayerListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener {
}
