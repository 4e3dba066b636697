// Stand-in for cn.sharesdk.wechat.utils.WXMediaMessage of the sign-in and sharing service ShareSDK
// (not served; a plain stand-in): a message from WeChat, as WechatHandlerActivity hands it on.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
