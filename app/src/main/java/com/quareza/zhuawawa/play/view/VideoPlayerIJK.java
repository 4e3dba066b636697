/*
 * Plays a stream path in an IjkMediaPlayer drawn onto a SurfaceView that this view creates itself.
 * The first setVideoPath only stores the path and adds the surface; playback starts on the first
 * surfaceChanged. Later setVideoPath calls rebuild the player straight away. Each start releases
 * any previous player, sets small probe sizes with packet buffering off, attaches the listener and
 * prepares asynchronously; destroying the surface stops and releases the player.
 */
package com.quareza.zhuawawa.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerIJK extends FrameLayout {
    private IMediaPlayer player;

    private Context context;
    private SurfaceView surfaceView;
    private PlayerListener listener;

    /**
     * True until the first setVideoPath, which decides whether that call creates the surface or
     * restarts playback.
     */
    private boolean firstLoad;
    private String videoPath;
    /**
     * Stops later surfaceChanged calls, such as size changes, from restarting playback.
     */
    private boolean surfaceReady;
    private boolean destroyed;

    public VideoPlayerIJK(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = null;
        surfaceReady = false;
        videoPath = "";
        firstLoad = true;
        destroyed = false;

        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        this.setFocusable(true);
    }

    /**
     * Stops, detaches and releases any existing player before replacing it, so repeated starts
     * keep one native player at a time.
     */
    private void initPlayer() {
        if (player != null) {
            player.stop();
            player.setDisplay(null);
            player.release();
        }

        IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
        player = ijkPlayer;

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "analyzemaxduration", 100L);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "probesize", 16384L);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "flush_packets", 1L);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "packet-buffering", 0L);
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "framedrop", 1L);

        // All five callbacks are attached only if setListener ran before this. A listener set
        // afterwards reaches only the prepared callback until the next initPlayer.
        if (listener != null) {
            ijkPlayer.setOnPreparedListener(listener);
            ijkPlayer.setOnInfoListener(listener);
            ijkPlayer.setOnSeekCompleteListener(listener);
            ijkPlayer.setOnBufferingUpdateListener(listener);
            ijkPlayer.setOnErrorListener(listener);
        }
    }

    private void addSurfaceView() {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(lp);

        addView(surfaceView);
    }

    private void startPlayback() {
        initPlayer();

        try {
            // An IOException here is only printed; the display is still set and prepareAsync still
            // runs.
            player.setDataSource(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Relies on surfaceView existing, which holds only after the first setVideoPath has run
        // addSurfaceView.
        player.setDisplay(surfaceView.getHolder());
        player.prepareAsync();
    }

    /**
     * Returns 0 when no player exists, such as before the surface is ready or after release.
     */
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Setting player to null makes getCurrentPosition, stop and initPlayer skip the released
     * instance.
     */
    public void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void setListener(PlayerListener l) {
        this.listener = l;
        if (player != null) {
            player.setOnPreparedListener(l);
        }
    }

    /**
     * Example: a first call with a URL adds the surface and waits; a second call with another URL
     * replaces the player at once on the existing surface.
     */
    public void setVideoPath(String path) {
        if (firstLoad) {
            firstLoad = false;

            videoPath = path;
            addSurfaceView();
        } else {
            videoPath = path;
            startPlayback();
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback{
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            if (!surfaceReady) {
                startPlayback();
                surfaceReady = true;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Stops and releases the player; the SurfaceView stays a child of this layout.
            destroyed = true;
            stop();
            release();
        }
    }
}
