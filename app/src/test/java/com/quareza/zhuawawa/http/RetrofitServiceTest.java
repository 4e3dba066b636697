/*
 * Checks that the cached and uncached Api variants reach the same server and share one login
 * session: before login the personal-info call returns error code 401, and after login both return
 * the logged-in user's id.
 */
package com.quareza.zhuawawa.http;

import static org.junit.Assert.assertEquals;

import com.quareza.zhuawawa.ServerTest;
import org.junit.Test;

public class RetrofitServiceTest extends ServerTest {
    @Test
    public void bothVariantsCallTheSettingAndShareTheSession() throws Exception {
        assertEquals("401", RetrofitService.INSTANCE.createAPI().getPersonalInfo().execute().body().getErrorCtx().getErrorCode());
        int userId = login().getUserId();
        assertEquals(userId, RetrofitService.INSTANCE.createAPI().getPersonalInfo().execute().body().getResultData().getUserId());
        assertEquals(userId, RetrofitService.INSTANCE.createAPINoCache().getPersonalInfo().execute().body().getResultData().getUserId());
    }
}
