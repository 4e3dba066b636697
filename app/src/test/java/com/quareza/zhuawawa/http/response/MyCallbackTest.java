/*
 * Tests how MyCallback routes replies, using a small JDK HttpServer whose /probe handler answers
 * with whatever status and body the query asks for, so each reply shape can be produced directly.
 * outcome enqueues a call and records, as a string, which of the three callbacks fired. It waits
 * up to ten seconds because the callback runs off the test thread. The cases are: a 200 reply with
 * success true, with error code 401, and with another code; an error status with and without a
 * JSON body; and a refused connection.
 */
package com.quareza.zhuawawa.http.response;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The rule every server call rests on: one reply, exactly one of MyCallback's three outcomes. */
public class MyCallbackTest {
    interface Probe {
        @GET("probe")
        Call<HttpResult<String>> probe(@Query("status") int status, @Query("body") String body);
    }

    private HttpServer server;
    private Probe probe;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/probe", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Picks the status digits out of the query. Example: status=500&body=not%20json gives
            // 500.
            int status = Integer.parseInt(query.replaceAll(".*status=(\\d+).*", "$1"));
            // Everything after body= is taken as the URL-decoded body. This relies on body being
            // the last query parameter, which follows from the order of the Probe method's
            // parameters.
            byte[] body = java.net.URLDecoder.decode(query.replaceAll(".*body=", ""), "UTF-8").getBytes(StandardCharsets.UTF_8);
            // The length is sent up front, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Port 0 asked the OS for a free port, and the actual port is read back here to build the
        // base URL.
        probe = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Probe.class);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String outcome(Call<HttpResult<String>> call) throws Exception {
        CompletableFuture<String> seen = new CompletableFuture<>();
        call.enqueue(new MyCallback<String, HttpResult<String>>() {
            @Override public void onAutoLogin() { seen.complete("login"); }
            // A null error context is written as "null", so the assertion still fails readably
            // instead of throwing inside the callback.
            @Override public void onFailed(HttpResult.ErrorCtx e) { seen.complete("failed " + (e == null ? null : e.getErrorCode() + " " + e.getErrorMsg())); }
            @Override public void onSuccess(String data) { seen.complete("success " + data); }
        });
        return seen.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void routesEachReplyToOneOutcome() throws Exception {
        assertEquals("success doll", outcome(probe.probe(200, "{\"success\":true,\"resultData\":\"doll\"}")));
        // Code 401 inside a 200 reply means not logged in, and goes to onAutoLogin rather than
        // onFailed.
        assertEquals("login", outcome(probe.probe(200, "{\"success\":false,\"errorCtx\":{\"errorCode\":\"401\",\"errorMsg\":\"未登录\"}}")));
        assertEquals("failed 500 busy", outcome(probe.probe(200, "{\"success\":false,\"errorCtx\":{\"errorCode\":\"500\",\"errorMsg\":\"busy\"}}")));
    }

    @Test
    public void errorStatusReadsTheErrorBody() throws Exception {
        // On a non-2xx status the error body is parsed, and its 401 goes to onFailed, unlike the
        // 401 in a 200 reply above.
        assertEquals("failed 401 gone", outcome(probe.probe(500, "{\"errorCtx\":{\"errorCode\":\"401\",\"errorMsg\":\"gone\"}}")));
        // An error body that does not parse becomes code -1 with the server-error message.
        assertEquals("failed -1 服务器异常", outcome(probe.probe(500, "not json")));
    }

    @Test
    public void transportFailureAsksToCheckTheNetwork() throws Exception {
        Call<HttpResult<String>> call = probe.probe(200, "{}");
        // Stopping the server before the call is enqueued makes the connection fail, which maps to
        // -1 and the check-network message.
        server.stop(0);
        assertEquals("failed -1 请检查网络连接", outcome(call));
    }
}
