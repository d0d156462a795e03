/*
 * Tests RequestUtil against a local HttpServer that plays the API. Each test sets reply; the
 * server's handler stores the decoded query parameters and the raw request body in received, then
 * answers with reply. An anonymous BaseActivity records each onSuccess or onFail call as a string
 * in calls, and the tests wait until calls is non-empty before they check it. The @Before step
 * starts the server on a free port, points the melvilio.api.url property at it, and resets
 * MelvilioApi's static _instance to null before any request is made.
 */
package com.zenvetra.oldnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvilio.staff.AppTestBase;
import com.sun.net.httpserver.HttpServer;
import com.zenvetra.api.MelvilioApi;
import com.zenvetra.api.entity.BodyRequest;
import com.zenvetra.base.BaseActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.model.TokenModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** RequestUtil's routing of replies to onSuccess and onFail, and what a RequestMap sends. */
public class RequestUtilTest extends AppTestBase {
    /**
     * Today's local date as yyyy-MM-dd, worked out once when the class loads. It is compared with
     * the first ten characters of each request's timestamp.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private HttpServer http;
    /**
     * Written on the test thread and read on the server's handler thread, so it is volatile. The
     * handler reads it when a request arrives, so it must be set before the call is made.
     */
    private volatile String reply;
    /**
     * Filled by the server handler: one entry per query parameter, plus the raw request body under
     * "json". A query parameter named json would be overwritten by the body.
     */
    private final Map<String, String> received = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    /**
     * Turns every callback into "success <result>" or "fail <result>" in calls. Tests compare
     * those exact strings, so the prefix and its single space matter.
     */
    private final BaseActivity screen = new BaseActivity() {
        @Override public int getContentLayoutId() { return 0; }
        @Override public void initBindView() { }
        @Override public void onSuccess(InterfaceConstant subject, String result) { calls.add("success " + result); }
        @Override public void onFail(InterfaceConstant subject, String result) { calls.add("fail " + result); }
    };

    @Before
    public void startReplier() throws Exception {
        // Port 0 lets the system pick a free port. The real port is read back from getAddress when
        // the property is set.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                // Each pair is split on its first '=' only, so a value that itself contains '='
                // stays whole. A pair with no '=' would have no kv[1].
                received.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            // Stored after the query parameters, so the body always replaces any parameter of the
            // same name.
            received.put("json", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count, not the character count; the Chinese replies take
            // more bytes than characters.
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        System.setProperty("melvilio.api.url", "http://127.0.0.1:" + http.getAddress().getPort());
        // Uses reflection to set MelvilioApi's static _instance to null, so nothing cached by an
        // earlier test carries over to this one.
        java.lang.reflect.Field instance = MelvilioApi.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopReplier() {
        http.stop(0);
    }

    /**
     * Sends WorkerDetail with an empty RequestMap through callMethod and returns the first
     * callback string. calls is cleared first, so the wait ends only on this call's callback.
     */
    private String call(String answer) {
        reply = answer;
        calls.clear();
        RequestUtil.callMethod(InterfaceConstant.WorkerDetail, screen, new RequestMap(InterfaceConstant.WorkerDetail));
        waitFor("callback", () -> !calls.isEmpty());
        return calls.get(0);
    }

    @Test
    public void routesRepliesByResultCode() {
        // Result code 0000 goes to onSuccess with the whole raw reply. Any other code, or a body
        // that is not JSON, goes to onFail with the raw text.
        String ok = "{\"result_code\":\"0000\",\"result_msg\":\"成功\",\"result_data\":{\"a\":1}}";
        assertEquals("success " + ok, call(ok));
        String refused = "{\"result_code\":\"0102001\",\"result_msg\":\"手机号或密码错误\"}";
        assertEquals("fail " + refused, call(refused));
        assertEquals("fail <html>busy</html>", call("<html>busy</html>"));

        reply = refused;
        calls.clear();
        // The JSON path differs from callMethod: onFail gets only result_msg, here 手机号或密码错误,
        // rather than the whole reply.
        RequestUtil.callMethodJson(InterfaceConstant.WorkerDetail, screen,
                new BodyRequest<Map<String, String>>(new HashMap<String, String>(), InterfaceConstant.WorkerDetail));
        waitFor("json callback", () -> !calls.isEmpty());
        assertEquals("fail 手机号或密码错误", calls.get(0));
        // The head carries the time of the request.
        assertEquals(TODAY, JSON.parseObject(received.get("json")).getJSONObject("head").getString("timestamp").substring(0, 10));

        // With the server stopped the connection is refused and reply is never read. The fail text
        // starts with the exception's class name.
        http.stop(0);
        String down = call(null);
        assertTrue(down, down.startsWith("fail java.net.ConnectException"));
    }

    @Test
    public void requestMapSendsHeadBodyAndPage() {
        // The saved access token must come back as the head's session.
        TokenModel.saveToken("token-1", "refresh-1");
        RequestMap map = new RequestMap(InterfaceConstant.GetOrderList);
        map.addBody("order_status", "3");
        // A second addPage replaces the first. The request carries page "2" as a string and size
        // 10 as a number, as the two asserts expect.
        map.addPage(1);
        map.addPage(2);
        reply = "{\"result_code\":\"0000\"}";
        RequestUtil.callMethod(InterfaceConstant.GetOrderList, screen, map);
        waitFor("callback", () -> !calls.isEmpty());

        // Head and body arrive as JSON strings in the query, which the replier has already
        // URL-decoded.
        JSONObject head = JSON.parseObject(received.get("head"));
        assertEquals("get_order_list", head.getString("method"));
        assertEquals("token-1", head.getString("session"));
        assertEquals("WL_ANDROID_WORKER", head.getString("app_key"));
        assertEquals(TODAY, head.getString("timestamp").substring(0, 10));
        JSONObject body = JSON.parseObject(received.get("body"));
        assertEquals("3", body.getString("order_status"));
        assertEquals("2", body.getJSONObject("page").get("page"));
        assertEquals(10, body.getJSONObject("page").get("size"));
    }
}
