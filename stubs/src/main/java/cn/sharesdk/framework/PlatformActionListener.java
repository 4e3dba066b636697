// Stand-in for cn.sharesdk.framework.PlatformActionListener of the sign-in and sharing service
// ShareSDK (not served; a plain stand-in, see Platform): the answers to a platform's actions.
// Like ShareSDK, the stand-in calls them on a worker thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
