/*
 * Starts WXEntryActivity with extras shaped by the WeChat SDK's own request objects and checks two
 * request types: a get-message request opens the splash screen, and a show-message request
 * carrying an app-extend object toasts that object's extInfo.
 */
package com.quareza.zhuawawa.jiawawa.wxapi;

import static com.quareza.zhuawawa.ServerTest.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import com.quareza.zhuawawa.splash.SplashActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static WXEntryActivity fromWeChat(BaseReq req) {
        Bundle extras = new Bundle();
        // toBundle writes the request's type and fields into the extras, which the activity reads
        // back from its launch intent.
        req.toBundle(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void messageRequestStartsTheApp() {
        WXEntryActivity activity = fromWeChat(new GetMessageFromWX.Req());
        started(activity, SplashActivity.class);
    }

    @Test
    public void appExtendMessageShowsItsText() {
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "room=3";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(ext);
        fromWeChat(req);
        assertEquals("room=3", ShadowToast.getTextOfLatestToast());
    }
}
