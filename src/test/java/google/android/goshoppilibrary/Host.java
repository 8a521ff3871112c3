package google.android.goshoppilibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import shopserver.ShopServer;

/** What the device and the backend do around the app in the tests: a process, the server, time. */
public final class Host {
    private static ShopServer server;
    private static final Map<Field, Object[]> initialStatics = new LinkedHashMap<>();

    private Host() {
    }

    public static ShopServer server() {
        return server;
    }

    /**
     * Robolectric keeps one class loader across tests, so the app's statics outlive a test; a device
     * starts each run with fresh ones. The first call starts the server and points the app at it
     * (before ApplicationHolder reads the setting), then notes every static of the app's classes.
     */
    public static void newProcess() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.baseUrl", "http://127.0.0.1:" + server.port());
            snapshotStatics();
        } else {
            server.reset();
            restoreStatics();
        }
    }

    /**
     * Runs the step with the server refusing connections (reply null) or answering every call with
     * the reply, then starts the stand-in again on its port.
     */
    public static void withServerDown(String reply, Runnable step) {
        withServerDown(200, reply, step);
    }

    /** As above, the reply coming with the given HTTP status. */
    public static void withServerDown(int status, String reply, Runnable step) {
        int port = server.port();
        server.stop();
        HttpServer other = null;
        try {
            if (reply != null) {
                other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                other.createContext("/", ex -> {
                    byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(status, body.length);
                    ex.getResponseBody().write(body);
                    ex.close();
                });
                other.start();
            }
            step.run();
        } catch (IOException e) {
            throw new AssertionError(e);
        } finally {
            if (other != null) {
                other.stop(0);
            }
            server = ShopServer.start(port);
        }
    }

    /** Lets the main looper run (callbacks, posted work) until the condition holds, or fails after 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run for a while: for steps whose result is that nothing happens. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static void snapshotStatics() {
        Path root = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(root.resolve("google/android"))) {
            files.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && !n.matches(".*/R(\\$\\w+)?\\.class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                    .forEach(Host::snapshot);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void snapshot(String className) {
        try {
            Class<?> c = Class.forName(className, true, Host.class.getClassLoader());
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    Object v = f.get(null);
                    Object contents = v instanceof Collection ? new ArrayList<>((Collection<?>) v)
                            : v instanceof Map ? new HashMap<>((Map<?, ?>) v) : null;
                    if (contents != null || !Modifier.isFinal(f.getModifiers())) {
                        initialStatics.put(f, new Object[] {v, contents});
                    }
                }
            }
        } catch (Throwable ignored) {
            // a class that can't load outside its host (none is expected) keeps its statics
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void restoreStatics() {
        for (Map.Entry<Field, Object[]> e : initialStatics.entrySet()) {
            Object value = e.getValue()[0];
            Object contents = e.getValue()[1];
            try {
                if (contents instanceof Collection) {
                    ((Collection) value).clear();
                    ((Collection) value).addAll((Collection) contents);
                } else if (contents instanceof Map) {
                    ((Map) value).clear();
                    ((Map) value).putAll((Map) contents);
                }
                if (!Modifier.isFinal(e.getKey().getModifiers())) {
                    e.getKey().set(null, value);
                }
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        }
    }
}
