package support;

import android.os.Looper;

import com.privinor.app_base.utils.SharePreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Robolectric tests share: a fresh SharePreferenceUtil per test (its singleton keeps the
 * first test's context), time passing for the main looper and the app's threads alike, what the
 * stand-ins print, and a game server on a free local port.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Drops the SharePreferenceUtil singleton that an earlier test's application left. */
    public static void freshPreferences() throws ReflectiveOperationException {
        Field util = SharePreferenceUtil.class.getDeclaredField("util");
        util.setAccessible(true);
        util.set(null, null);
    }

    /** Lets ms of time pass, on the main looper's clock and in real time for background threads. */
    public static void pass(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += 50) {
            Thread.sleep(50);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits (up to 5 s of real time) until check holds, running the main looper meanwhile. */
    public static void await(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            pass(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Body {
        void run() throws Exception;
    }

    /** What body prints to System.out (the stand-ins print what they are told). */
    public static String printed(Body body) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            body.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    /** A server on a free local port: each path answers with its status and body, and the requests are kept. */
    public static final class Server implements AutoCloseable {
        public final HttpServer http;
        public final List<String> requests = new CopyOnWriteArrayList<>();

        public Server(Map<String, String> bodies, int status) throws IOException {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            for (Map.Entry<String, String> answer : bodies.entrySet()) {
                http.createContext(answer.getKey(), exchange -> {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
                    byte[] bytes = answer.getValue().getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(status, bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                });
            }
            http.start();
        }

        public String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort();
        }

        @Override
        public void close() {
            http.stop(0);
        }
    }
}
