// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer of the video player ijkplayer (not served;
// a native renderer). A plain stand-in: it takes the URL and the surface, decodes and draws
// nothing, and after prepareAsync reports prepared to the OnPreparedListener on the looper of the
// thread that made it (the main looper if that thread has none), as ijkplayer does. Like
// ijkplayer's default start-on-prepared, it is then playing: getCurrentPosition counts the time
// since then (until stop/reset/release); getDuration is 0, as for a live stream. Without a data
// source prepareAsync throws IllegalStateException, as ijkplayer does. It has no info, error,
// seek or buffering events to report; options, the log level, the native libraries and profiling
// have nothing to act on here.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_SILENT = 8;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Handler handler;
    private String dataSource;
    private boolean preparing;
    private long playingSince = -1;
    private long position;
    private OnPreparedListener onPreparedListener;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        preparing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!preparing) {
                    return;
                }
                preparing = false;
                playingSince = SystemClock.uptimeMillis();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void stop() {
        position = getCurrentPosition();
        preparing = false;
        playingSince = -1;
    }

    @Override
    public void reset() {
        stop();
        position = 0;
        dataSource = null;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
    }

    @Override
    public long getCurrentPosition() {
        return playingSince < 0 ? position : SystemClock.uptimeMillis() - playingSince;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
