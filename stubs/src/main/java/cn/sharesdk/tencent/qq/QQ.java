// Stand-in for cn.sharesdk.tencent.qq.QQ of the sign-in and sharing service ShareSDK (not served; a
// plain stand-in, see cn.sharesdk.framework.Platform): the QQ platform.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
