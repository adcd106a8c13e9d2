/*
 * Stand-in for the game's server (not ours): a small HTTP server on this machine that answers the
 * login, config and data paths, each from the JSON file of that name in its folder, and prints
 * each request. Run: java -cp target/classes server.GameServer PORT stubs/server
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GameServer {
    static final String[] PATHS = {"login", "config", "data"};

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : PATHS) {
            File answer = new File(folder, path + ".json");
            server.createContext("/" + path, exchange -> {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + request);
                byte[] body = Files.readAllBytes(answer.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("[server] listening on 127.0.0.1:" + args[0]);
    }
}
