// Stand-in for cn.sharesdk.wechat.utils.WXAppExtendObject of the sign-in and sharing service
// ShareSDK (not served; a plain stand-in): the app-extend payload of a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
