/*
 * Looks up a ShareSDK platform, attaches a listener, then asks it for its user. Each of the three
 * outcomes is re-posted through a main-looper Handler to the AuthCallback stored by
 * setAuthCallback. setAuthCallback must be called before the answer arrives, since each posted
 * runnable calls the stored callback directly.
 */
package com.quareza.zhuawawa.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in through ShareSDK. ShareSDK answers on a worker thread; the callback is
 * passed on on the main thread, since callers touch views.
 */
public class ShareLoginHelper {

    /**
     * The Handler is bound to the main looper, so runnables posted from ShareSDK's thread run on
     * the UI thread whichever thread created this helper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AuthCallback authCallback;

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    /**
     * Asks the platform named platformName (e.g. Wechat.NAME) for its user; the answer arrives
     * at the AuthCallback.
     */
    public void authorize(Activity activity, String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // The callback field is read when a runnable runs, not when this listener is made, so a
        // later setAuthCallback changes who gets the answer.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        authCallback.onComplete(platform);
                    }
                });
            }

            @Override
            public void onError(final Platform platform, int action, final Throwable throwable) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        authCallback.onError(platform, throwable);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        authCallback.onCancel();
                    }
                });
            }
        });
        // The request is made only after the listener is in place, so no answer can arrive before
        // there is someone to receive it.
        platform.showUser(null);
    }

    public interface AuthCallback {
        void onError(Platform platform, Throwable throwable);

        void onComplete(Platform platform);

        void onCancel();
    }
}
