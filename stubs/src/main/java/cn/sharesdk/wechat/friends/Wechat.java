// Stand-in for cn.sharesdk.wechat.friends.Wechat of the sign-in and sharing service ShareSDK (not
// served; a plain stand-in, see cn.sharesdk.framework.Platform): the WeChat platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
