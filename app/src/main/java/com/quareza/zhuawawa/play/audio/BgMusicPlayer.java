/*
 * Keeps one looping background-music MediaPlayer in a static field, shared through the singleton
 * INSTANCE and read by PreparedListener through getPlayer. startMusic builds the player from
 * R.raw.catch_bg when it is missing and, if it is not playing, registers PreparedListener.
 * resumeMusic pauses any playing music, plays the SoundEffectPlayer effect, then starts the music
 * again. stopMusic stops and releases the player.
 */
package com.quareza.zhuawawa.play.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.quareza.zhuawawa.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * 背景音乐播放
 */
public final class BgMusicPlayer {
    /**
     * Static, so every caller shares one player. It is null until startMusic runs, and stays null
     * if MediaPlayer.create fails.
     */
    private static MediaPlayer player;

    private BgMusicPlayer() {
    }

    public static final BgMusicPlayer INSTANCE;

    public final void startMusic(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (player == null) {
            player = MediaPlayer.create(context, R.raw.catch_bg);
            if (player != null) {
                player.setLooping(true);
            }
        }

        boolean playing = false;
        try {
            if (player == null) {
                Intrinsics.throwNpe();
            }
            playing = player.isPlaying();
        } catch (IllegalStateException e) {
            // isPlaying threw IllegalStateException, so the player is in a state that rejects
            // calls, as after stopMusic has released it while leaving the field set. The player is
            // rebuilt, and playing stays false, so the listener below is registered.
            player = (MediaPlayer)null;
            player = MediaPlayer.create(context, R.raw.catch_bg);
            if (player != null) {
                player.setLooping(true);
            }
        }

        if (!playing) {
            try {
                // never runs; keeps the IOException handler valid for the compiler
                if (false) {
                    throw (IOException) null;
                }
                if (player != null) {
                    // When it fires, PreparedListener.onPrepared starts whichever player the
                    // static field holds at that moment, not the one passed to it.
                    player.setOnPreparedListener(PreparedListener.INSTANCE);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public final void resumeMusic() {
        if (player != null) {
            if (player == null) {
                Intrinsics.throwNpe();
            }

            if (player.isPlaying()) {
                if (player == null) {
                    Intrinsics.throwNpe();
                }

                player.pause();
            }
        }

        // Requires SoundEffectPlayer.load to have run first, because play throws
        // NullPointerException while its pool is null.
        SoundEffectPlayer.INSTANCE.play();
        if (player != null) {
            if (player == null) {
                Intrinsics.throwNpe();
            }

            if (!player.isPlaying()) {
                if (player == null) {
                    Intrinsics.throwNpe();
                }

                player.start();
            }
        }
    }

    public final void stopMusic() {
        try {
            if (player != null) {
                if (player == null) {
                    Intrinsics.throwNpe();
                }

                // Only a playing player is stopped and released, and a paused one is left
                // untouched. Any exception from these calls is swallowed.
                if (player.isPlaying()) {
                    if (player == null) {
                        Intrinsics.throwNpe();
                    }

                    player.stop();
                    if (player == null) {
                        Intrinsics.throwNpe();
                    }

                    player.release();
                }
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Static accessor for the shared player. The instance argument is never read.
     */
    public static final MediaPlayer getPlayer(BgMusicPlayer instance) {
        return player;
    }

    static {
        BgMusicPlayer instance = new BgMusicPlayer();
        INSTANCE = instance;
    }
}
