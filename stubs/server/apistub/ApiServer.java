/*
 * Stand-in for the app's API server (Constant.url), which can't be had here: every endpoint of
 * ZhiyuApi.kt and the detail pages, served over HTTP on 127.0.0.1 and computed from the data file
 * zhiyu-data.json beside it, in the app's envelope {"errType":"0000","errMsg":"","data":…}.
 * Image URLs point back at this server, which answers them with a plain one-colour PNG.
 * Runs in-process from the tests and the start (start()), or alone: ApiServer PORT.
 */
package apistub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JsonNode data;
    private final HttpServer server;
    private final String base;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();

    static class User {
        long id;
        String name;
        String password;
        String openid;
        String nickName;
        String faceUrl;
    }

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/zhiyu-data.json")) {
            data = MAPPER.readTree(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free port and points the app at it through the zhiyu.url setting. */
    public static synchronized String start() throws IOException {
        String url = System.getProperty("zhiyu.url");
        if (url == null) {
            ApiServer server = new ApiServer(0);
            server.server.start();
            url = server.base;
            System.setProperty("zhiyu.url", url);
        }
        return url;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]));
        server.server.start();
        System.out.println("API stand-in on " + server.base);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String[] p = path.split("/");
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("api/detail/") && p.length == 4) {
                String title = detailTitle(p[2], p[3]);
                send(ex, title == null ? 404 : 200, "text/html; charset=utf-8",
                        ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                                .getBytes(StandardCharsets.UTF_8));
            } else {
                Object reply = api(path, p, q, ex.getRequestHeaders().getFirst("ZHIYUTOKEN"));
                if (reply == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(reply));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Object api(String path, String[] p, Map<String, String> q, String token) {
        if (path.equals("api/splash")) {
            return ok(map("imgUrl", base + data.get("splash").asText()));
        }
        if (p.length == 4 && path.startsWith("api/home/") && data.get("types").has(p[2])) {
            JsonNode type = data.get("types").get(p[2]);
            if (p[3].equals("slider")) {
                return ok(map("items", rows(type.get("slider"), n -> true, this::pageItem)));
            }
            if (p[3].equals("list")) {
                return ok(map("items", page(rows(type.get("items"), n -> true, this::infoItem), q)));
            }
        }
        if (path.equals("api/home/nav/list")) {
            List<JsonNode> all = new ArrayList<>();
            data.get("types").forEach(type -> type.get("items").forEach(all::add));
            return ok(map("items", page(rows(all, titled(q, "title"), this::infoItem), q, "down")));
        }
        if (path.equals("api/drama/list")) {
            List<Map<String, Object>> dramas = rows(data.get("dramas"), titled(q, "title"), n -> map("item", map(
                    "dataId", n.get("id").asLong(), "imgUrl", List.of(base + n.get("img").asText()),
                    "title", n.get("title").asText(), "actor", n.get("actor").asText(),
                    "director", n.get("director").asText(), "theme", n.get("theme").asText(), "link", n.get("id").asText())));
            return ok(map("items", q.containsKey("title") ? dramas : page(dramas, q)));
        }
        if (path.equals("api/actor/list")) {
            Predicate<JsonNode> filter = n -> (!q.containsKey("title") || n.get("name").asText().contains(q.get("title")))
                    && (!q.containsKey("gender") || n.get("gender").asText().equals(q.get("gender")))
                    && (!q.containsKey("height") || n.get("height").asText().equals(q.get("height")))
                    && (!q.containsKey("birthBegin") || n.get("birth").asText().compareTo(q.get("birthBegin")) >= 0)
                    && (!q.containsKey("birthEnd") || n.get("birth").asText().compareTo(q.get("birthEnd")) <= 0);
            List<Map<String, Object>> actors = rows(data.get("actors"), filter, n -> map(
                    "dataId", n.get("id").asLong(), "faceUrl", base + n.get("img").asText(),
                    "description", n.get("name").asText() + "，身高" + n.get("height").asText() + "cm，生于" + n.get("birth").asText(),
                    "repWorks", n.get("works").asText()));
            return ok(map("items", q.containsKey("title") ? actors : page(actors, q)));
        }
        if (path.equals("api/activity/list")) {
            return ok(map("items", page(rows(data.get("activities"), n -> true, n -> map("dataId", n.get("id").asLong(),
                    "title", n.get("title").asText(), "img_url", base + n.get("img").asText(), "link", n.get("id").asText())), q)));
        }
        if (path.equals("api/register")) {
            if (users.containsKey(q.get("userName"))) {
                return error("2001", "用户名已存在");
            }
            User user = newUser(q.get("userName"), q.get("userName"));
            user.password = q.get("password");
            users.put(user.name, user);
            return login(user);
        }
        if (path.equals("api/login")) {
            User user = users.get(q.get("userName"));
            if (user == null || !user.password.equals(q.get("password"))) {
                return error("2002", "用户名或密码错误");
            }
            return login(user);
        }
        if (path.equals("api/client/oauthLogin")) {
            String key = q.get("oauthType") + ":" + q.get("openid");
            User user = users.get(key);
            if (user == null) {
                user = newUser(key, q.get("nickname"));
                user.openid = q.get("openid");
                user.faceUrl = q.get("headimgurl");
                users.put(key, user);
            }
            return login(user);
        }
        if (path.equals("api/userInfo")) {
            User user = token == null ? null : tokens.get(token);
            if (user == null) {
                return error("10", "登录已失效，请重新登录");
            }
            return ok(map("id", user.id, "nickName", user.nickName, "faceUrl", user.faceUrl));
        }
        return null;
    }

    private User newUser(String name, String nickName) {
        User user = new User();
        user.id = users.size() + 1;
        user.name = name;
        user.nickName = nickName;
        user.faceUrl = base + "img/avatar-" + user.id + ".png";
        return user;
    }

    private Map<String, Object> login(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return ok(List.of(map("token", token)));
    }

    private String detailTitle(String kind, String link) {
        List<JsonNode> all = new ArrayList<>();
        if (kind.equals("information")) {
            data.get("types").forEach(type -> {
                type.get("slider").forEach(all::add);
                type.get("items").forEach(all::add);
            });
        } else if (kind.equals("drama") || kind.equals("actor") || kind.equals("activity")) {
            data.get(kind.equals("drama") ? "dramas" : kind.equals("actor") ? "actors" : "activities").forEach(all::add);
        }
        for (JsonNode n : all) {
            if (n.get("id").asText().equals(link)) {
                return n.has("title") ? n.get("title").asText() : n.get("name").asText();
            }
        }
        return null;
    }

    private Map<String, Object> pageItem(JsonNode n) {
        List<String> imgs = new ArrayList<>();
        (n.has("imgs") ? n.get("imgs") : MAPPER.createArrayNode().add(n.get("img"))).forEach(i -> imgs.add(base + i.asText()));
        return map("dataId", n.get("id").asLong(), "link", n.get("id").asText(), "name", n.get("title").asText(),
                "img_url", imgs, "publishTime", n.has("time") ? n.get("time").asLong() : 0L);
    }

    private Map<String, Object> infoItem(JsonNode n) {
        return map("code", n.get("code").asText(), "item", pageItem(n));
    }

    private static Predicate<JsonNode> titled(Map<String, String> q, String key) {
        return n -> !q.containsKey(key) || n.get("title").asText().contains(q.get(key));
    }

    private interface Row {
        Map<String, Object> of(JsonNode n);
    }

    /** The rows that pass the filter, highest id first. */
    private static List<Map<String, Object>> rows(Iterable<JsonNode> nodes, Predicate<JsonNode> filter, Row row) {
        List<JsonNode> kept = new ArrayList<>();
        nodes.forEach(n -> {
            if (filter.test(n)) {
                kept.add(n);
            }
        });
        kept.sort(Comparator.comparingLong((JsonNode n) -> n.get("id").asLong()).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        kept.forEach(n -> out.add(row.of(n)));
        return out;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> q) {
        return page(rows, q, q.getOrDefault("handle", "refresh"));
    }

    /** handle=down with dataId: the rows below that id; otherwise from the top; pageSize rows at most. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> q, String handle) {
        int size = Integer.parseInt(q.getOrDefault("pageSize", "15"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Object id = row.containsKey("item") ? ((Map<?, ?>) row.get("item")).get("dataId") : row.get("dataId");
            if (out.size() < size && (!handle.equals("down") || !q.containsKey("dataId")
                    || (Long) id < Long.parseLong(q.get("dataId")))) {
                out.add(row);
            }
        }
        return out;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = map("errType", "0000", "errMsg", "");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> error(String errType, String errMsg) {
        return map("errType", errType, "errMsg", errMsg);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 32x32 PNG of one colour, taken from the path, so that each image tells itself apart. */
    private static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[32 * (1 + 32 * 3)];
        for (int y = 0, i = 0; y < 32; y++) {
            raw[i++] = 0;
            for (int x = 0; x < 32; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        int n = body.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
