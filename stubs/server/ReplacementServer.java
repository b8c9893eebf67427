/*
 * Replacement server (not part of the app): answers, on this machine, the hosts that the app
 * names. stubs/hosts points those names at a loopback address; the server binds port 80 of the
 * address that "audio.example" resolves to. Each route serves a path prefix from small data under
 * stubs/server/data.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ReplacementServer {

    /** A path prefix and what answers it. */
    public interface Route extends HttpHandler {
        String path();
    }

    private static final Route[] ROUTES = {
        new ChatRatingRoute(),
        new LessonAudioRoute(),
        new WordImageRoute(),
        new TranslateRoute(),
        new VideoRoute("/v1/category"),
        new VideoRoute("/v1/video"),
        new AdsRoute(),
        new AccountRoute(),
    };

    private static HttpServer http;
    private static HttpsServer https;

    private ReplacementServer() {
    }

    /** Starts the server once per process; a server already bound on the address is used as is. */
    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        InetAddress address = InetAddress.getByName("audio.example");
        // Made (and trusted) before binding, so a server of another process is trusted as well.
        HttpsConfigurator tls = new HttpsConfigurator(SelfSignedTls.serverContext());
        try {
            http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        } catch (BindException e) {
            return;
        }
        https.setHttpsConfigurator(tls);
        for (Route route : ROUTES) {
            http.createContext(route.path(), route);
            https.createContext(route.path(), route);
        }
        http.start();
        ChatServer.start(address);
        https.start();
    }

    /** The data folder of the routes. */
    public static File data(String name) {
        return new File(System.getProperty("server.root", "stubs/server"), "data/" + name);
    }

    /** Sends a body with a status code. */
    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends a file, or 404 when it does not exist. */
    public static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Replacement server on " + InetAddress.getByName("audio.example").getHostAddress() + ":80 and :443");
    }
}
