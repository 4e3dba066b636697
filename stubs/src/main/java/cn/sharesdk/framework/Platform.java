// Stand-in for cn.sharesdk.framework.Platform of the sign-in and sharing service ShareSDK (not
// served; a plain stand-in). The service and the WeChat/QQ apps can't be had here, so:
// - showUser(null) signs in the user configured by system properties, read at the call:
//   "sharesdk.userId" (required), "sharesdk.userName" (default: the user id), "sharesdk.userIcon"
//   (default ""), "sharesdk.userGender" (default ""), "sharesdk.unionid" (default: the user id).
//   It fills getDb() and answers onComplete with the user's values. Without "sharesdk.userId"
//   nobody can sign in: it answers onError (IllegalStateException), as ShareSDK does when the
//   platform's app is missing.
// - share(ShareParams) records the platform and the params (ShareSDK.getLastSharePlatform and
//   getLastShareParams, for tests) and answers onComplete.
// Like ShareSDK, the answers come on a worker thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private volatile PlatformActionListener listener;

    public static class ShareParams extends InnerShareParams {
    }

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** account null: the signed-in user. */
    public void showUser(String account) {
        answer(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                String userId = System.getProperty("sharesdk.userId");
                if (userId == null || userId.isEmpty()) {
                    if (l != null) {
                        l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException("no user to sign in: sharesdk.userId is not set"));
                    }
                    return;
                }
                db.put("userID", userId);
                db.put("nickname", System.getProperty("sharesdk.userName", userId));
                db.put("icon", System.getProperty("sharesdk.userIcon", ""));
                db.put("gender", System.getProperty("sharesdk.userGender", ""));
                db.put("unionid", System.getProperty("sharesdk.unionid", userId));
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, db.toMap());
                }
            }
        });
    }

    public void share(final ShareParams params) {
        ShareSDK.shared(this, params);
        answer(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private void answer(Runnable answer) {
        new Thread(answer, "ShareSDK-" + name).start();
    }
}
