package com.quareza.zhuawawa;

import static org.junit.Assert.assertTrue;

import com.quareza.zhuawawa.hpage.bean.PersonalBean;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.util.AppConfig;
import com.quareza.zhuawawa.util.UserSession;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.GameServer;

/** Screens' tests run against the stand-in game server, started here on free local ports. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static final String PHONE = "13800000001";
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0);
        AppConfig.baseUrl = server.baseUrl();
        AppConfig.primaryHost = AppConfig.backupHost = "127.0.0.1";
        AppConfig.serverPort = server.socketPort();
        // FileProvider keeps the roots of the first test's folders; each test has new ones.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seeded member in as the login screen does: SMS code, then login, user saved. */
    protected PersonalBean login() throws Exception {
        RetrofitService.INSTANCE.createAPINoCache().getPhoneNum(PHONE, "LOGIN").execute();
        PersonalBean user = RetrofitService.INSTANCE.createAPINoCache()
                .login(PHONE, "DYNAMIC", server.lastSmsCode(PHONE)).execute().body().getResultData();
        UserSession.INSTANCE.saveUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds: server replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
