// Stand-in for the remote config server, which can't be had: serves the files of one folder (the
// config page with its #JSON# markers, the cross-promotion picture) on this machine, on the port of
// the given URL.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class ConfigServer {

    public static HttpServer start(String url, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", URI.create(url).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
