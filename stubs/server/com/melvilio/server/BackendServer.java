/*
 * Stands in for the app's backend server, which is not to be had here: the router the app posts its
 * requests to (POST /gw_server/router/rest, head and body as query parameters or as a JSON body), the
 * upload endpoint Uploader posts files to (POST /gw_server/upload?name=<file name>) and the stored
 * files, images, pages and update package it names (GET /files/<name>). Backend holds the state.
 * Start: BackendServer.start(port) in process (0 = a free port), or main with the port as argument.
 */
package com.melvilio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer http;
    private final Backend backend;
    private final Map<String, byte[]> files = new HashMap<>();
    private int uploads;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/backend-seed.json");
             InputStream places = BackendServer.class.getResourceAsStream("/amap/amap-places.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The stores are the rows of the map stand-in's cloud tables, which the store picker offers.
            JSONArray stores = new JSONArray();
            for (Object table : JSON.parseObject(new String(places.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("tables").values()) {
                for (Object row : (JSONArray) table) {
                    JSONObject r = (JSONObject) row;
                    stores.add(new JSONObject().fluentPut("store_id", r.getString("store_id")).fluentPut("store_name", r.getString("_name"))
                            .fluentPut("store_tel", r.getString("store_tel")));
                }
            }
            backend = new Backend(seed.fluentPut("stores", stores));
        }
        JSONObject images = backend.seed().getJSONObject("images"), pages = backend.seed().getJSONObject("pages");
        for (String name : images.keySet()) files.put(name, png(Color.decode(images.getString(name))));
        for (String name : pages.keySet()) files.put(name, ("<html><head><meta charset=\"utf-8\"><title>" + pages.getString(name)
                + "</title></head><body><h1>" + pages.getString(name) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        JSONObject version = backend.seed().getJSONObject("version");
        files.put("staff-update.apk", ("staff app update package " + version.getString("version_name") + " ("
                + version.getString("version_num") + ")\n").getBytes(StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/gw_server/router/rest", this::rest);
        http.createContext("/gw_server/upload", this::upload);
        http.createContext("/files/", this::file);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The verification code last sent to this mobile (query_code prints it too), or null. */
    public synchronized String lastCode(String mobile) {
        return backend.lastCode(mobile);
    }

    /** A copy of the stored order, or null. */
    public synchronized JSONObject order(String orderSn) {
        return backend.order(orderSn);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    private void rest(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject reply = new JSONObject(true);
        try {
            Map<String, String> params = query(ex.getRequestURI().getRawQuery());
            JSONObject request = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
            if (!text.startsWith("{")) params.putAll(query(text));
            if (params.containsKey("head")) request.put("head", JSON.parseObject(params.get("head")));
            if (params.containsKey("body")) request.put("body", JSON.parseObject(params.get("body")));
            JSONObject head = request.getJSONObject("head") == null ? new JSONObject() : request.getJSONObject("head");
            JSONObject body = request.getJSONObject("body") == null ? new JSONObject() : request.getJSONObject("body");
            synchronized (this) {
                Object data = backend.call(head.getString("method"), head, body);
                reply.fluentPut("result_code", "0000").fluentPut("result_msg", "成功").fluentPut("result_data", data);
                text = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
            }
        } catch (Backend.Fail f) {
            text = reply.fluentPut("result_code", f.code).fluentPut("result_msg", f.getMessage()).toJSONString();
        } catch (RuntimeException e) {
            text = reply.fluentPut("result_code", Backend.FAILED).fluentPut("result_msg", "请求有误：" + e).toJSONString();
        }
        send(ex, 200, "application/json;charset=UTF-8", text.replace("{base}", base(ex)).getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange ex) throws IOException {
        String name = query(ex.getRequestURI().getRawQuery()).getOrDefault("name", "file");
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String stored;
        synchronized (this) {
            stored = ++uploads + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(stored, bytes);
        }
        JSONObject reply = new JSONObject(true).fluentPut("result_code", "0000").fluentPut("result_msg", "成功")
                .fluentPut("result_data", new JSONObject().fluentPut("path", "/files/" + stored));
        send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A small solid placeholder image in the given colour. */
    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
