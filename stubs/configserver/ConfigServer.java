// Replacement for the app's config server, which can't be had here. It answers
// GET <path>?i=<code> with the reply file <code>.txt of its folder (the lines MainActivity reads:
// mode, "<flag>:<country>", store URL, title, message, link), and 404 when there is none.
// Start: java stubs/configserver/ConfigServer.java <port> <folder>
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    /** Serves the reply files of the folder on this machine's loopback at the port. */
    public static HttpServer start(int port, final Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String code = null;
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&"))
                if (pair.startsWith("i=")) code = pair.substring(2);
            Path file = code == null ? null : folder.resolve(code + ".txt");
            if (file != null && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("config server on port " + args[0] + ", replies from " + args[1]);
    }
}
