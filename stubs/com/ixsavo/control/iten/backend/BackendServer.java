// Stand-in for the app's backend (the server at the fixed address in the code), written from the
// app's callers (LauncherActivity, PrivacyActivity, base.VideoDownloader) and the replies they read:
// a small HTTP program on 127.0.0.1 answering api/queryAdIdByPackage (its adconfig.json),
// api/getPolicyInfo (a page of its own under m/), api/downloadByPlatform (the video or images found
// in the linked page) and serving the files of a folder it is given.
package com.ixsavo.control.iten.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    /** Where the server's own files live when they are not on the classpath (from the project root). */
    private static final String OWN_DIR = "stubs/com/ixsavo/control/iten/backend/";
    private static final Gson GSON = new Gson();
    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>]+");
    private static final Pattern VIDEO_TAG = Pattern.compile("<(?:video|source)\\b[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern MP4 = Pattern.compile("((?:https?:)?[^\\s\"'<>()=]+\\.mp4(?:\\?[^\\s\"'<>()]*)?)", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private final HttpServer server;
    private final ExecutorService executor;
    private final File filesDir;

    private BackendServer(int port, File filesDir) throws IOException {
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/api/queryAdIdByPackage", exchange -> send(exchange, 200, "application/json; charset=utf-8", ownFile("adconfig.json")));
        server.createContext("/api/getPolicyInfo", this::policyInfo);
        server.createContext("/api/downloadByPlatform", this::downloadByPlatform);
        server.createContext("/m/", this::policyPage);
        server.createContext("/", this::folderFile);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, null);
    }

    /** Like start(port), also serving the files under filesDir at their paths relative to it. */
    public static BackendServer start(int port, File filesDir) throws IOException {
        return new BackendServer(port, filesDir);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Usage: BackendServer [port [folder]]; port 0 (the default) takes any free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("BackendServer listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void policyInfo(HttpExchange exchange) throws IOException {
        String umengid = params(exchange).getOrDefault("umengid", "");
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("pageUrl", umengid.endsWith(".UserRule") ? "user_agreement.html" : "privacy_policy.html");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("message", "success");
        reply.put("obj", obj);
        sendJson(exchange, reply);
    }

    private void policyPage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/m/".length());
        if (!name.equals("privacy_policy.html") && !name.equals("user_agreement.html")) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", ownFile(name));
    }

    /**
     * Fetches the page linked in the "url" param. A video reply (linkType "video", videoUrl) when the
     * link is itself a video or the page names one (video/source src, or any .mp4 address); else a
     * "normal" reply with the page's img addresses; else an error code with a message.
     */
    private void downloadByPlatform(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        Matcher link = LINK.matcher(params(exchange).getOrDefault("url", ""));
        if (!link.find()) {
            reply.put("code", 400);
            reply.put("message", "链接无效");
            sendJson(exchange, reply);
            return;
        }
        String pageUrl = link.group();
        String videoUrl = null;
        List<String> images = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 Mobile Safari/537.36");
            int status = connection.getResponseCode();
            if (status >= 400) {
                connection.disconnect();
                throw new IOException("HTTP " + status);
            }
            URL base = connection.getURL();
            String contentType = connection.getContentType() == null ? "" : connection.getContentType().toLowerCase();
            if (contentType.startsWith("video/")) {
                videoUrl = base.toString();
                connection.disconnect();
            } else {
                String html;
                try (InputStream in = connection.getInputStream()) {
                    html = new String(in.readAllBytes(), charset(contentType));
                }
                Matcher tag = VIDEO_TAG.matcher(html);
                Matcher mp4 = MP4.matcher(html);
                if (tag.find()) {
                    videoUrl = resolve(base, tag.group(1));
                } else if (mp4.find()) {
                    videoUrl = resolve(base, mp4.group(1));
                } else {
                    Set<String> found = new LinkedHashSet<>();
                    Matcher img = IMG_TAG.matcher(html);
                    while (img.find()) {
                        found.add(resolve(base, img.group(1)));
                    }
                    images.addAll(found);
                }
            }
            pageUrl = base.toString();
        } catch (IOException | IllegalArgumentException e) {
            reply.put("code", 500);
            reply.put("message", "无法获取链接页面：" + e.getMessage());
            sendJson(exchange, reply);
            return;
        }
        if (videoUrl != null) {
            reply.put("code", 200);
            reply.put("message", "success");
            reply.put("linkType", "video");
            reply.put("videoUrl", videoUrl);
            reply.put("real_url", pageUrl);
        } else if (!images.isEmpty()) {
            reply.put("code", 200);
            reply.put("message", "success");
            reply.put("linkType", "normal");
            reply.put("imageUrlList", images);
            reply.put("real_url", pageUrl);
        } else {
            reply.put("code", 404);
            reply.put("message", "页面中没有找到视频或图片");
        }
        sendJson(exchange, reply);
    }

    private void folderFile(HttpExchange exchange) throws IOException {
        File file = filesDir == null ? null : new File(filesDir, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (file == null || !file.isFile() || !file.getPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".mp4") ? "video/mp4" : URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static String resolve(URL base, String address) throws IOException {
        return new URL(base, address.replace("&amp;", "&").replace("\\/", "/")).toString();
    }

    private static Charset charset(String contentType) {
        int at = contentType.indexOf("charset=");
        try {
            return at < 0 ? StandardCharsets.UTF_8 : Charset.forName(contentType.substring(at + 8).replace("\"", "").trim());
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }

    /** The query string's params and, for a POST, the form body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] ownFile(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in != null) {
                return in.readAllBytes();
            }
        }
        return Files.readAllBytes(new File(OWN_DIR + name).toPath());
    }

    private static void sendJson(HttpExchange exchange, Object reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }
}
