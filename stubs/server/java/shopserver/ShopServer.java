/*
 * Stand-in for the shop's backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the app's storeservices/* and services/* form posts from the host root, working on the
 * state in Data, and serves placeholder images under /images/. This file holds the plumbing and
 * routing; each area's calls live in StoreApi, AuthApi, CatalogueApi, OrderApi and AccountApi.
 */
package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ShopServer {

    /** One call: reads the request and returns the JSON reply. */
    interface Route {
        JsonObject call(Req r);
    }

    /** A request's form and query fields (keys and values trimmed) and the base URL to name images under. */
    static final class Req {
        final Map<String, String> params;
        final String base;
        int httpStatus = 200;

        Req(Map<String, String> params, String base) {
            this.params = params;
            this.base = base;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }
    }

    private final HttpServer http;
    private volatile Data data;
    private volatile Map<String, Route> routes;

    private ShopServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = any free port), seeded from -Dshopserver.seed or stubs/server/seed.json. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Drops what the calls changed: the state starts again from the seed. */
    public void reset() {
        try {
            Data fresh = Data.load(Paths.get(System.getProperty("shopserver.seed", "stubs/server/seed.json")));
            Map<String, Route> freshRoutes = new HashMap<>();
            new StoreApi(fresh).register(freshRoutes);
            new AuthApi(fresh).register(freshRoutes);
            new CatalogueApi(fresh).register(freshRoutes);
            new OrderApi(fresh).register(freshRoutes);
            new AccountApi(fresh).register(freshRoutes);
            data = fresh;
            routes = freshRoutes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last one-time code issued for a mobile number, by any of the OTP calls; null if none. */
    public String lastOtp(String mobile) {
        synchronized (data) {
            return data.lastOtp(mobile);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            if (path.startsWith("images/")) {
                send(ex, 200, "image/png", placeholder(path));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String host = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(params, host == null ? baseUrl() : "http://" + host + "/");
            Route route = routes.get(path);
            JsonObject reply;
            if (route == null) {
                req.httpStatus = 404;
                reply = Data.fail("404", "Unknown path " + path);
            } else {
                synchronized (data) {
                    reply = route.call(req);
                }
            }
            send(ex, req.httpStatus, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", Data.fail("500", "Could not process the request").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Adds the fields of a form-encoded text; keys are trimmed (the app sends "category_id " once). */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).trim();
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim();
            if (!key.isEmpty()) into.put(key, value);
        }
    }

    /** A small solid PNG, its colour taken from the name so different images look different. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
