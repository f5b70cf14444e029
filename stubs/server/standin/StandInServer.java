// Stand-in for the app's servers, which cannot be reached here: a JDK HttpServer on 127.0.0.1:80
// that the tests and the start command run in their JVM. stubs/hosts resolves the app's host names
// to it (-Djdk.net.hosts.file), so the app's code is unchanged. Its data is plain JSON under
// stubs/server/data; a reply that the app decrypts is encrypted on the way out with the stand-in
// key (AES/ECB/PKCS5, Base64), the protocol that AppConfig.decrypt expects.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final Path DATA = Paths.get("stubs/server/data");
    /** Replies that a test sets in place of the data, by host + path. */
    public static final Map<String, String> replies = new ConcurrentHashMap<>();
    /** HTTP errors that a test sets in place of the data, by host + path; 0 drops the connection. */
    public static final Map<String, Integer> errors = new ConcurrentHashMap<>();
    /** Replies that a test holds back, by host + path, until it counts the latch down. */
    public static final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
    /** The requests served, "METHOD host/path", for tests to check. */
    public static final java.util.List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StandInServer::handle);
        server.start();
        // HTTPS (the YouTube Data API) with a key that keytool makes; the test JVM trusts it
        // (javax.net.ssl.trustStore in pom.xml)
        Path store = Paths.get("target/standin-keystore.p12");
        if (!Files.exists(store)) {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=www.googleapis.com",
                    "-ext", "SAN=dns:www.googleapis.com", "-storetype", "PKCS12", "-keystore", store.toString(),
                    "-storepass", "standin", "-keypass", "standin").inheritIO().start().waitFor();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = Files.newInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/", StandInServer::handle);
        https.start();
    }

    static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        log.add(ex.getRequestMethod() + " " + host + path);
        CountDownLatch hold = holds.get(host + path);
        try {
            if (hold != null) hold.await(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            String set = replies.get(host + path);
            if (errors.containsKey(host + path) && errors.get(host + path) == 0) {
                ex.getResponseBody().close();
            } else if (errors.containsKey(host + path)) {
                send(ex, errors.get(host + path), "");
            } else if (set != null) {
                send(ex, 200, set);
            } else if (path.startsWith("/youtube/v3/")) {
                youtube(ex, path.substring(12));
            } else if (path.startsWith("/api/")) {
                api(ex, path, body);
            } else if (path.startsWith("/page/")) {
                page(ex, path.substring(6), body);
            } else if (Files.isRegularFile(DATA.resolve(host + path))) {
                media(ex, host + path);
            } else {
                send(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, String.valueOf(e));
        }
    }

    /** The app's JSON APIs. */
    static void api(HttpExchange ex, String path, String body) throws IOException {
        String[] part = path.split("/");
        switch (part[2]) {
            case "v4_get_f_ip": {
                // Token chain, step 1: a session (st, e) and where to trade it for a token
                String st = UUID.randomUUID().toString(), e = UUID.randomUUID().toString();
                tokens.put(st, e);
                send(ex, 200, encrypt(json("st", st, "e", e, "url_ip", "http://api.api-service.example/api/v4_ip")));
                break;
            }
            case "v4_ip": {
                // Step 2: the session's headers give a plain-text token
                String st = header(ex, "st");
                if (st == null || !header(ex, "e").equals(tokens.get(st))) {
                    send(ex, 403, "bad session");
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, st);
                send(ex, 200, token);
                break;
            }
            case "v4_get_f_url": {
                // Step 3: /v4_get_f_url/<token>/<id>/v5 gives the headers and url of the stream
                String st = tokens.remove(part[3]);
                JsonObject stream = stream(part[4]);
                if (st == null || stream == null) {
                    send(ex, 403, "bad token");
                    return;
                }
                String stToken = UUID.randomUUID().toString();
                tokens.put(stToken, tokens.get(st));
                send(ex, 200, encrypt(json("st_token", stToken, "e", tokens.get(st), "url_token",
                        "http://api.api-service.example/api/v4_token/" + part[4])));
                break;
            }
            case "v4_token": {
                // Step 4: the stream, for the token headers and a device id
                String e = tokens.get(String.valueOf(header(ex, "st")));
                if (e == null || !e.equals(header(ex, "e")) || header(ex, "X-DID") == null) {
                    send(ex, 403, "bad token");
                    return;
                }
                JsonObject data = new JsonObject();
                data.add("data", JsonParser.parseString(json("url", stream(part[3]).get("stream").getAsString())));
                send(ex, 200, data.toString());
                break;
            }
            case "v4_get_url_by_id": {
                // The request that gives the page of a stream id
                String id = decode64(JsonParser.parseString(body).getAsJsonObject().get("id").getAsString());
                JsonObject stream = stream(id);
                if (stream == null) {
                    send(ex, 404, "no such id");
                    return;
                }
                JsonObject request = stream.getAsJsonObject("request").deepCopy();
                request.addProperty("url", "http://page.media-service.example/page/" + id);
                send(ex, 200, json("data", encrypt(request.toString())));
                break;
            }
            case "v4_get_stream_from_data": {
                // Finds the stream in the page the app fetched and names its user agent and headers
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                String pageText = decode64(request.get("data").getAsString());
                JsonObject stream = stream(decode64(request.get("id").getAsString()));
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("src=\"([^\"]+)\"").matcher(pageText);
                if (stream == null || !m.find()) {
                    send(ex, 404, "no stream in the page");
                    return;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("stream", m.group(1));
                reply.add("user_agent", stream.get("user_agent"));
                reply.add("request_params", stream.get("request_params"));
                send(ex, 200, json("data", encrypt(reply.toString())));
                break;
            }
            default:
                // The feeds: /api/v4_<name> answers data/<name>.json, encrypted
                Path feed = DATA.resolve(part[2].replace("v4_", "") + ".json");
                if (Files.isRegularFile(feed)) {
                    // a value the app decrypts on its own is written "@enc:plain" in the data
                    java.util.regex.Matcher enc = java.util.regex.Pattern.compile("@enc:([^\"\\\\]*)").matcher(Files.readString(feed));
                    StringBuffer text = new StringBuffer();
                    while (enc.find()) enc.appendReplacement(text, encrypt(enc.group(1)));
                    enc.appendTail(text);
                    send(ex, 200, encrypt(text.toString()));
                } else {
                    send(ex, 404, "not found");
                }
        }
    }

    /**
     * The YouTube Data API: search (videos whose title holds q) and playlistItems, a page of
     * maxResults at a time with nextPageToken; the key and the app's package must match.
     */
    static void youtube(HttpExchange ex, String method) throws IOException {
        Map<String, String> q = new java.util.HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject api = JsonParser.parseString(read("youtube_api.json")).getAsJsonObject();
        if (!api.get("key").getAsString().equals(q.get("key"))
                || !api.get("package").getAsString().equals(header(ex, "X-Android-Package"))) {
            send(ex, 403, "{\"error\":{\"code\":403,\"message\":\"The request is not allowed for this key or app.\"}}");
            return;
        }
        Map<String, JsonObject> videos = new java.util.LinkedHashMap<>();
        for (JsonElement v : api.getAsJsonArray("videos")) videos.put(v.getAsJsonObject().get("id").getAsString(), v.getAsJsonObject());
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        if (method.equals("search")) {
            for (JsonObject v : videos.values()) {
                // Search here keeps only videos whose title contains q, ignoring case, and an
                // absent q matches every video. The YouTube Data API instead ranks results by
                // relevance and looks at more than titles.
                if (v.get("title").getAsString().toLowerCase().contains(q.getOrDefault("q", "").toLowerCase())) found.add(v);
            }
        } else if (method.equals("playlistItems") && api.getAsJsonObject("playlists").has(q.get("playlistId"))) {
            for (JsonElement id : api.getAsJsonObject("playlists").getAsJsonArray(q.get("playlistId"))) found.add(videos.get(id.getAsString()));
        } else {
            send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Not found.\"}}");
            return;
        }
        // Page tokens here are "page" followed by the index of the next item, so "page5" resumes
        // at the sixth video. The real API's tokens are opaque strings. A token of any other form,
        // or one past the end, throws, and handle answers that with a 400.
        int from = q.containsKey("pageToken") ? Integer.parseInt(q.get("pageToken").replace("page", "")) : 0;
        // maxResults defaults to 5, as in the real API, but values above 50 are accepted here,
        // where the real API rejects them.
        int to = Math.min(found.size(), from + Integer.parseInt(q.getOrDefault("maxResults", "5")));
        JsonArray items = new JsonArray();
        for (JsonObject v : found.subList(from, to)) {
            JsonObject snippet = new JsonObject();
            snippet.add("title", v.get("title"));
            snippet.add("description", v.get("description"));
            snippet.add("publishedAt", v.get("publishedAt"));
            // Only a medium thumbnail is given, while the real API's snippets also carry other
            // sizes such as default and high.
            snippet.add("thumbnails", JsonParser.parseString("{\"medium\":" + json("url", v.get("thumbnail").getAsString()) + "}"));
            JsonObject id = JsonParser.parseString(json("kind", "youtube#video", "videoId", v.get("id").getAsString())).getAsJsonObject();
            JsonObject item = new JsonObject();
            if (method.equals("search")) item.add("id", id); else snippet.add("resourceId", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        // The reply holds only items and, while more remain, nextPageToken. The real list
        // responses also carry kind, etag and pageInfo, and give prevPageToken on later pages,
        // which this one never does.
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        if (to < found.size()) reply.addProperty("nextPageToken", "page" + to);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, 200, reply.toString());
    }

    /** The page of a stream id, answered only to the request that its "request" describes. */
    static void page(HttpExchange ex, String id, String body) throws IOException {
        JsonObject stream = stream(id);
        if (stream == null) {
            send(ex, 404, "no such page");
            return;
        }
        JsonObject request = stream.getAsJsonObject("request");
        boolean ok = ex.getRequestMethod().equals(request.get("method").getAsString().equals("get") ? "GET" : "POST");
        for (com.google.gson.JsonElement h : request.getAsJsonArray("header")) {
            ok &= h.getAsJsonObject().get("value").getAsString().equals(header(ex, h.getAsJsonObject().get("key").getAsString()));
        }
        if (request.has("request_params")) {
            for (com.google.gson.JsonElement p : request.getAsJsonArray("request_params")) {
                String pair = p.getAsJsonObject().get("key").getAsString() + "=" + p.getAsJsonObject().get("value").getAsString();
                ok &= ("&" + URLDecoder.decode(body, StandardCharsets.UTF_8) + "&").contains("&" + pair + "&");
            }
        } else if (request.has("request_body")) {
            ok &= body.equals(request.get("request_body").getAsString());
        }
        if (!ok) {
            send(ex, 403, "bad request");
            return;
        }
        send(ex, 200, "<html><body><video src=\"" + stream.get("stream").getAsString() + "\"></video></body></html>");
    }

    /** A file under data/<host>/, answered only with the user agent and headers its .json names. */
    static void media(HttpExchange ex, String file) throws IOException {
        Path rules = DATA.resolve(file + ".json");
        if (Files.isRegularFile(rules)) {
            for (Map.Entry<String, com.google.gson.JsonElement> h : JsonParser.parseString(Files.readString(rules)).getAsJsonObject().entrySet()) {
                if (!h.getValue().getAsString().equals(header(ex, h.getKey()))) {
                    send(ex, 403, "missing " + h.getKey());
                    return;
                }
            }
        }
        byte[] bytes = Files.readAllBytes(DATA.resolve(file));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject stream(String id) throws IOException {
        JsonObject streams = JsonParser.parseString(read("streams.json")).getAsJsonObject();
        return streams.has(id) ? streams.getAsJsonObject(id) : null;
    }

    public static String read(String name) throws IOException {
        return Files.readString(DATA.resolve(name));
    }

    static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    static String json(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return new Gson().toJson(o);
    }

    static String decode64(String s) {
        return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    /** Encrypts a reply with the stand-in key, as the app decrypts it. */
    public static String encrypt(String plain) {
        return encrypt(plain, System.getenv("STANDIN_KEY"));
    }

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
