// Stand-in for cn.sharesdk.wechat.utils.WechatHandlerActivity of the sign-in and sharing service
// ShareSDK (not served; a plain stand-in): the activity WeChat starts (<package>.wxapi.WXEntryActivity
// extends it). It reads the request from the intent's extras as WeChat writes them (the served
// WeChat OpenSDK's BaseReq.toBundle: "_wxapi_command_type" and the message), hands it to the hook
// and finishes: a GetMessageFromWX request calls onGetMessageFromWXReq with an empty message; a
// ShowMessageFromWX request calls onShowMessageFromWXReq with its message (mediaObject set only for
// an app-extend payload), or null if it has none. Other requests are not handled.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int type = extras == null ? 0 : extras.getInt("_wxapi_command_type");
        if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(new WXMediaMessage());
        } else if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            com.tencent.mm.opensdk.modelmsg.WXMediaMessage sent = new ShowMessageFromWX.Req(extras).message;
            WXMediaMessage msg = null;
            if (sent != null) {
                msg = new WXMediaMessage();
                if (sent.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
                    WXAppExtendObject obj = new WXAppExtendObject();
                    obj.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) sent.mediaObject).extInfo;
                    msg.mediaObject = obj;
                }
            }
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
