// Stand-in for cn.sharesdk.wechat.moments.WechatMoments of the sign-in and sharing service ShareSDK
// (not served; a plain stand-in, see cn.sharesdk.framework.Platform): the WeChat Moments platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
