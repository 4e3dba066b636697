/*
 * Holds one static SoundPool with a single loaded effect, R.raw.catch_success, behind the
 * singleton INSTANCE. load must run before play or release, because both throw
 * NullPointerException while the pool is null. release nulls the pool, so a later load builds a
 * fresh one.
 */
package com.quareza.zhuawawa.play.audio;

import android.content.Context;
import android.media.SoundPool;

import com.quareza.zhuawawa.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 音效播放
 */
public final class SoundEffectPlayer {
    private static SoundPool pool;
    private static int soundId;

    private SoundEffectPlayer() {
    }

    /**
     * autoPause pauses every active stream. Before load this does nothing.
     */
    public final void pause() {
        if (pool == null) {
            return;
        }

        pool.autoPause();
    }

    public final void load(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (pool == null) {
            // The first argument limits the pool to one stream at a time, and the second is the
            // stream type.
            pool = new SoundPool(1, 1, 0);
            if (pool == null) {
                Intrinsics.throwNpe();
            }

            soundId = pool.load(context, R.raw.catch_success, 1);
        }

    }

    public final void play() {
        if (pool == null) {
            Intrinsics.throwNpe();
        }

        // Plays at full volume on both channels, with priority 0, no loop and normal rate.
        pool.play(soundId, (float)1, (float)1, 0, 0, (float)1);
    }

    public final void release() {
        if (pool == null) {
            Intrinsics.throwNpe();
        }

        pool.release();
        pool = null;
    }

    public static final SoundEffectPlayer INSTANCE = new SoundEffectPlayer();
}
