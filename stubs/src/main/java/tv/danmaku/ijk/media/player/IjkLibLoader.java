// Stand-in for tv.danmaku.ijk.media.player.IjkLibLoader of the video player ijkplayer (not served):
// the type of IjkMediaPlayer.loadLibrariesOnce's argument (the app passes null); this stand-in
// loads no native library.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
