// A tiny screen-casting renderer for tests and runs (the device the screening stand-in talks to):
// an HTTP server on the loopback address that answers its name at /name and records what /play?type=&url= sent.
// Run: java ... RendererServer [port] [name]; it prints its host:port for the "screening.renderers" setting.
package com.toupin.lib.screening.renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class RendererServer {
    private final String name;
    private HttpServer server;
    private volatile String lastUrl;
    private volatile int lastType;

    public RendererServer(String name) {
        this.name = name;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/name", exchange -> answer(exchange, 200, name));
        server.createContext("/play", exchange -> {
            String url = null;
            Integer type = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                if (kv[0].equals("url")) {
                    url = value;
                } else if (kv[0].equals("type")) {
                    type = Integer.valueOf(value);
                }
            }
            if (url == null || type == null) {
                answer(exchange, 400, "url and type needed");
                return;
            }
            lastUrl = url;
            lastType = type;
            answer(exchange, 200, "ok");
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public int getLastType() {
        return lastType;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RendererServer renderer = new RendererServer(args.length > 1 ? args[1] : "Renderer");
        renderer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(renderer.server.getAddress().getHostString() + ":" + renderer.getPort());
    }
}
