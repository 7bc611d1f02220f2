// Stand-in for the customer-service server: answers ChannelInitializer for the appKeys listed in stubs/kf-server.json, refuses any other.
package com.peldevik.sdk.plug.server;

import android.content.Context;

import com.peldevik.sdk.plug.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CustomerServiceServer {
    public static final String DATA_FILE = "stubs/kf-server.json";

    /** Starts the server on this machine, at the port and path of the app's kf_server_url. */
    public static HttpServer start(Context context) throws IOException {
        URL url = new URL(context.getString(R.string.kf_server_url));
        final JSONObject keys;
        try {
            keys = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException("can't read " + DATA_FILE, e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject settings = keys.optJSONObject(appKey(exchange.getRequestURI()));
                byte[] body = (settings == null ? "{\"error\":\"unknown appKey\"}" : settings.toString())
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(settings == null ? 403 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    private static String appKey(URI uri) {
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("appKey=")) {
                    return URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
