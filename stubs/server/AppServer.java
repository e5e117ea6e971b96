/* Stands in for the app's server (which can't be had): a small HTTP server that answers the app's ApiInterface calls, by its own rules, from the data that requests put in. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Run alone: {@code java server.AppServer [port]} (port 8000 by default). In tests: {@link #start(int)} with port 0,
 * {@link #url()}, {@link #stop()}. The sample users of {@link #SEED} are loaded at start when that file exists.
 */
public class AppServer {
    public static final String SEED = "stubs/server/seed.json";
    static final Gson GSON = new Gson();
    private static final Gson OUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int PAGE_SIZE = 10;

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    final Accounts accounts = new Accounts(this);
    final Users users = new Users(this);
    final Services services = new Services(this);

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
    }

    public static AppServer start(int port) throws IOException {
        return start(port, new File(SEED).isFile() ? SEED : null);
    }

    /** Starts on the port (0: a free one) with the users and ads of the seed file (null: none). */
    public static AppServer start(int port, String seedFile) throws IOException {
        AppServer server = new AppServer(port);
        if (seedFile != null) {
            server.seed(new JsonParser().parse(new String(Files.readAllBytes(new File(seedFile).toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        }
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("[server] listening on " + server.url());
    }

    /** The base URL for the app's server setting, e.g. "http://localhost:8000/". */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return accounts.codes.get(phone);
    }

    /** Publishes a version whose download is the given bytes. */
    public synchronized void setVersion(int versionCode, String versionName, String descr, byte[] apk) {
        services.setVersion(versionCode, versionName, descr, apk);
    }

    /** The staff's review of a certification: authenticated becomes 1 (approved) or 2 (rejected). */
    public synchronized void approveCertification(long userId, boolean approved) {
        users.get(userId).authenticated = approved ? 1 : 2;
    }

    /** The bytes stored by the Qiniu form upload under the key, or null. */
    public synchronized byte[] uploadedFile(String key) {
        return services.files.get(key);
    }

    private void seed(JsonObject seed) {
        for (JsonElement user : seed.has("users") ? seed.getAsJsonArray("users") : new JsonArray()) {
            users.seed(user.getAsJsonObject());
        }
        if (seed.has("ads")) {
            services.ads = seed.getAsJsonArray("ads");
        }
    }

    // ---- HTTP plumbing ----

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** Paths are written without the leading slash, e.g. "users/(\\d+)/". */
    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    static class Req {
        final HttpExchange ex;
        final String path;
        Matcher match;
        final Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        final Map<String, byte[]> parts = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath().substring(1);
            form(ex.getRequestURI().getRawQuery(), query);
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String type = header("Content-Type") == null ? "" : header("Content-Type");
            if (type.startsWith("application/json") && bytes.length > 0) {
                body = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> fields = new HashMap<>();
                form(new String(bytes, StandardCharsets.UTF_8), fields);
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    body.addProperty(field.getKey(), field.getValue());
                }
            } else if (type.startsWith("multipart/form-data")) {
                multipart(bytes, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), parts);
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        long id() {
            return Long.parseLong(match.group(1));
        }

        /** A body field (JSON or form), else a query parameter. */
        String param(String name) {
            JsonElement value = body.get(name);
            return value != null && !value.isJsonNull() ? value.getAsString() : query.get(name);
        }

        String host() {
            return header("Host") != null ? header("Host") : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
        }
    }

    static class Reply {
        final int status;
        final byte[] bytes;
        final String type;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, byte[] bytes, String type) {
            this.status = status;
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Thrown by a handler to answer with an error. */
    static class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            this.reply = reply;
        }
    }

    static Reply json(int status, JsonElement json) {
        return new Reply(status, OUT.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Reply ok(JsonElement json) {
        return json(200, json);
    }

    static JsonObject detail(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("detail", text);
        return json;
    }

    /** 200 with the detail and the errCode by which the app tells the outcomes apart. */
    static Reply errCode(int errCode, String detail) {
        JsonObject json = detail(detail);
        json.addProperty("errCode", errCode);
        return ok(json);
    }

    static Fail fail(int status, String detail) {
        return new Fail(json(status, detail(detail)));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        synchronized (this) {
            try {
                reply = dispatch(new Req(ex));
            } catch (Fail f) {
                reply = f.reply;
            } catch (JsonParseException | IllegalArgumentException | IllegalStateException e) {
                reply = json(400, detail("请求数据格式错误"));
            } catch (Exception e) {
                e.printStackTrace();
                reply = json(500, detail("服务器内部错误"));
            }
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply dispatch(Req r) throws Exception {
        for (Route route : routes) {
            r.match = route.path.matcher(r.path);
            if (route.method.equals(r.ex.getRequestMethod()) && r.match.matches()) {
                return route.handler.handle(r);
            }
        }
        throw fail(404, "未找到");
    }

    /** One page (query "page", from 1) of the items: count, next, previous (URLs or null), results. */
    static Reply page(Req r, List<JsonObject> items) {
        int page = r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 1;
        int pages = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (page < 1 || page > pages) {
            throw fail(404, "无效页面");
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", items.size());
        json.add("next", page < pages ? new JsonPrimitive(pageUrl(r, page + 1)) : JsonNull.INSTANCE);
        json.add("previous", page > 1 ? new JsonPrimitive(pageUrl(r, page - 1)) : JsonNull.INSTANCE);
        JsonArray results = new JsonArray();
        for (JsonObject item : items.subList((page - 1) * PAGE_SIZE, Math.min(items.size(), page * PAGE_SIZE))) {
            results.add(item);
        }
        json.add("results", results);
        return ok(json);
    }

    private static String pageUrl(Req r, int page) {
        StringBuilder url = new StringBuilder("http://" + r.host() + "/" + r.path + "?page=" + page);
        for (Map.Entry<String, String> param : r.query.entrySet()) {
            if (!param.getKey().equals("page")) {
                url.append('&').append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            }
        }
        return url.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body into its parts by name. */
    private static void multipart(byte[] body, String boundary, Map<String, byte[]> into) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // a leading CRLF lets the first delimiter match like the others
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int headersEnd = indexOf(data, blank, start);
            int next = indexOf(data, delimiter, start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                into.put(name.group(1), Arrays.copyOfRange(data, headersEnd + blank.length, next));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
