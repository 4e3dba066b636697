// Stand-in for cn.sharesdk.framework.ShareSDK of the sign-in and sharing service ShareSDK (not
// served; a plain stand-in, see Platform): gives the platforms by name, one instance each.
// getLastSharePlatform/getLastShareParams are a stand-in feature for tests: what the last
// Platform.share sent, and where.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static String lastSharePlatform;
    private static Platform.ShareParams lastShareParams;

    /** Wechat.NAME, WechatMoments.NAME or QQ.NAME; null for other names. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = Wechat.NAME.equals(name) ? new Wechat()
                    : WechatMoments.NAME.equals(name) ? new WechatMoments()
                    : QQ.NAME.equals(name) ? new QQ() : null;
            if (platform != null) {
                platforms.put(name, platform);
            }
        }
        return platform;
    }

    static synchronized void shared(Platform platform, Platform.ShareParams params) {
        lastSharePlatform = platform.getName();
        lastShareParams = params;
    }

    /** For tests: the name of the platform of the last share, or null. */
    public static synchronized String getLastSharePlatform() {
        return lastSharePlatform;
    }

    /** For tests: the params of the last share, or null. */
    public static synchronized Platform.ShareParams getLastShareParams() {
        return lastShareParams;
    }
}
