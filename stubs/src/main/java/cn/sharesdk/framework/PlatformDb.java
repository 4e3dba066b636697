// Stand-in for cn.sharesdk.framework.PlatformDb of the sign-in and sharing service ShareSDK (not
// served; a plain stand-in, see Platform): what a platform knows of the signed-in user, filled by
// authorize/showUser.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final String platformName;
    private final Map<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    synchronized void put(String key, String value) {
        values.put(key, value);
    }

    synchronized HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(values);
    }

    /** A stored value, e.g. "unionid"; null if none. */
    public synchronized String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    /** The platform's name (Wechat.NAME, QQ.NAME, ...), spelt as ShareSDK spells it. */
    public String getPlatformNname() {
        return platformName;
    }
}
