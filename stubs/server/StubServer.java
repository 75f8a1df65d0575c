/*
 * Stand-in for the app's servers, which cannot be reached here: the content portal (articles,
 * app pages, ads, the update document), the sign-in and user centre (register, log in, user
 * records, avatars), the gift and card service, the forum image upload, and the image and
 * download hosts. The app reaches it through the JVM's proxy setting, so one server answers every
 * host name. Each answer is computed from data.json beside this file and from the request.
 *
 * Start: StubServer.start(port), or `java server.StubServer [port]` (default 18080).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves every portal address from one in-memory copy of data.json. Registered users, uploaded
 * avatars and claimed gift numbers live only in this object and are lost when the process ends,
 * while the real services keep them.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18080;
    /** The key the app signs its gift and card requests with (gamedogkey = md5(md5(key) + time)). */
    private static final String SIGNING_KEY = "battlegrounds";
    private static HttpServer running;

    private final JsonObject data;
    private final List<JsonObject> articles = new ArrayList<JsonObject>();
    private final Map<Integer, JsonObject> users = new HashMap<Integer, JsonObject>();
    private final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();
    private final Map<Integer, List<String[]>> claimed = new HashMap<Integer, List<String[]>>();
    private final List<byte[]> uploads = new ArrayList<byte[]>();
    private int nextUid;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server on 127.0.0.1:" + running.getAddress().getPort());
        Thread.currentThread().join();
    }

    /** Starts the server once for this class loader; a port already taken is left to its owner. */
    public static synchronized void start(int port) throws IOException {
        if (running != null) {
            return;
        }
        final StubServer stub = new StubServer(locateData());
        try {
            running = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (BindException alreadyServed) {
            return;
        }
        running.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        running.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        running.start();
    }

    private static File locateData() {
        String path = System.getProperty("stub.data", "stubs/server/data.json");
        return new File(path).getAbsoluteFile();
    }

    StubServer(File dataFile) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8),
                JsonObject.class);
        JsonArray columns = data.getAsJsonArray("articles_columns");
        for (JsonElement row : data.getAsJsonArray("articles")) {
            JsonObject article = new JsonObject();
            for (int i = 0; i < columns.size(); i++) {
                article.add(columns.get(i).getAsString(), row.getAsJsonArray().get(i));
            }
            articles.add(article);
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            users.put(u.get("uid").getAsInt(), u);
            nextUid = Math.max(nextUid, u.get("uid").getAsInt() + 1);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        Map<String, String> q = query(uri.getRawQuery());
        Map<String, byte[]> form = "POST".equals(ex.getRequestMethod()) ? multipart(ex) : new HashMap<String, byte[]>();
        for (Map.Entry<String, byte[]> field : form.entrySet()) {
            if (!"Filedata".equals(field.getKey())) {
                q.put(field.getKey(), new String(field.getValue(), StandardCharsets.UTF_8));
            }
        }
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            send(ex, 200, "image/png", png(host + path));
        } else if (lower.endsWith(".apk") || "download".equals(q.get("a"))) {
            send(ex, 200, "application/vnd.android.package-archive", fileBytes(host + path + q.get("aid")));
        } else if (path.endsWith("/avatar.php")) {
            byte[] stored = avatars.get(toInt(q.get("uid"), -1));
            send(ex, 200, "image/png", stored != null ? stored : png("avatar" + q.get("uid")));
        } else if (path.startsWith("/article/")) {
            article(ex, toInt(path.replaceAll("\\D", ""), -1));
        } else if (path.startsWith("/update/")) {
            json(ex, data.get("update"));
        } else if (path.startsWith("/api2/reg")) {
            register(ex, q);
        } else if (path.startsWith("/user/loginjsonp")) {
            login(ex, q);
        } else if (path.startsWith("/api2/getUserinfo/uid/")) {
            userInfo(ex, toInt(path.split("/")[4], -1));
        } else if (path.startsWith("/api2/setUserInfo")) {
            updateUser(ex, q);
        } else if (path.endsWith("zhushouapi.php") && host.startsWith("ucenter")) {
            uploadAvatar(ex, q, form.get("Filedata"));
        } else if (path.endsWith("zhushouapi.php") && "imgupload".equals(q.get("action"))) {
            uploads.add(form.containsKey("Filedata") ? form.get("Filedata") : new byte[0]);
            send(ex, 200, "text/plain", String.valueOf(uploads.size()).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("index.php")) {
            index(ex, q);
        } else {
            send(ex, 404, "text/plain", ("no such page: " + host + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void index(HttpExchange ex, Map<String, String> q) throws IOException {
        String route = q.get("m") + "/" + q.get("a");
        if (route.equals("Article/lists")) {
            articleList(ex, q);
        } else if (route.equals("Article/view")) {
            JsonObject a = findArticle(toInt(q.get("aid"), -1));
            if (a == null) {
                notFound(ex);
                return;
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("aid", a.get("aid").getAsString());
            detail.addProperty("title", a.get("title").getAsString());
            detail.addProperty("url", "http://api.portal.example/article/" + a.get("aid").getAsInt() + ".html");
            detail.addProperty("pubdate", a.get("pubdate").getAsString());
            JsonArray videos = new JsonArray();
            if (a.get("video").getAsInt() == 1) {
                videos.add("http://video.portal.example/" + a.get("aid").getAsInt() + ".mp4");
            }
            detail.add("bodyshipinarray", videos);
            json(ex, detail);
        } else if (route.equals("android/view")) {
            JsonObject app = findApp(toInt(q.get("aid"), -1));
            if (app == null) {
                notFound(ex);
                return;
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("aid", app.get("id").getAsString());
            detail.addProperty("name", app.get("title").getAsString());
            detail.addProperty("icon", appIcon(app));
            detail.addProperty("rank", app.get("rank").getAsInt());
            detail.addProperty("size", app.get("size").getAsString());
            detail.addProperty("versions", app.get("versions").getAsString());
            detail.addProperty("description", app.get("description").getAsString());
            JsonArray shots = new JsonArray();
            for (int i = 1; i <= app.get("screenshots").getAsInt(); i++) {
                shots.add("http://img.portal.example/app/" + app.get("id").getAsInt() + "/shot" + i + ".png");
            }
            detail.add("imgurls", shots);
            detail.addProperty("wlink", appDownload(app));
            json(ex, detail);
        } else if (route.equals("android/lists")) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement e : data.getAsJsonArray("apps")) {
                JsonObject app = e.getAsJsonObject();
                if (q.get("channel") == null || q.get("channel").equals(app.get("channel").getAsString())) {
                    JsonObject item = app.deepCopy();
                    item.addProperty("icon", appIcon(app));
                    item.addProperty("rank", app.get("rank").getAsString());
                    item.addProperty("versioncode", app.get("versioncode").getAsString());
                    rows.add(item);
                }
            }
            json(ex, page(rows, q, 20));
        } else if (route.equals("ad/view")) {
            ad(ex, toInt(q.get("id"), -1));
        } else if (route.startsWith("apizhushou/")) {
            gifts(ex, q.get("a"), q);
        } else {
            notFound(ex);
        }
    }

    private void articleList(HttpExchange ex, Map<String, String> q) throws IOException {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        String keyword = q.get("keyword");
        for (JsonObject a : articles) {
            if (q.containsKey("typeid") && a.get("typeid").getAsInt() != toInt(q.get("typeid"), -1)) {
                continue;
            }
            if (q.containsKey("arcenumid") && a.get("arcenumid").getAsInt() != toInt(q.get("arcenumid"), -1)) {
                continue;
            }
            if (keyword != null && keyword.length() > 0 && !a.get("title").getAsString().contains(keyword)) {
                continue;
            }
            if (q.containsKey("flag") && !hasFlags(a.get("flag").getAsString(), q.get("flag"))) {
                continue;
            }
            rows.add(a);
        }
        Comparator<JsonObject> order = "click".equals(q.get("order"))
                ? Comparator.comparingInt((JsonObject a) -> a.get("click").getAsInt())
                : Comparator.comparing((JsonObject a) -> a.get("pubdate").getAsString());
        rows.sort(order.thenComparingInt(a -> a.get("aid").getAsInt()).reversed());
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject a : rows) {
            int aid = a.get("aid").getAsInt();
            String title = a.get("title").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("aid", String.valueOf(aid));
            item.addProperty("title", title);
            item.addProperty("shorttitle", title.length() > 10 ? title.substring(0, 10) : title);
            item.addProperty("description", title + "。点击查看全文。");
            item.addProperty("pubdate", a.get("pubdate").getAsString());
            item.addProperty("litpic", "http://img.portal.example/litpic/" + aid + ".png");
            item.addProperty("arcurl", "http://api.portal.example/article/" + aid + ".html");
            item.addProperty("writer", title.substring(0, title.indexOf('：')));
            item.addProperty("click", a.get("click").getAsInt());
            items.add(item);
        }
        json(ex, page(items, q, 10));
    }

    private static boolean hasFlags(String have, String wanted) {
        List<String> flags = Arrays.asList(have.split(","));
        for (String f : wanted.split(",")) {
            if (!flags.contains(f)) {
                return false;
            }
        }
        return true;
    }

    /** One page of rows: next, count and data, by page and pageSize (or pagesize). */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> q, int defaultSize) {
        int size = Math.max(1, toInt(q.containsKey("pageSize") ? q.get("pageSize") : q.get("pagesize"), defaultSize));
        int page = Math.max(1, toInt(q.get("page"), 1));
        JsonArray dataRows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            dataRows.add(rows.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("next", page * size < rows.size());
        out.addProperty("count", rows.size());
        out.add("data", dataRows);
        return out;
    }

    private void article(HttpExchange ex, int aid) throws IOException {
        JsonObject a = findArticle(aid);
        if (a == null) {
            notFound(ex);
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString() + "</title></head><body><h1>"
                + a.get("title").getAsString() + "</h1><p>" + a.get("pubdate").getAsString() + "</p><img src=\"http://img.portal.example/litpic/"
                + aid + ".png\"></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void register(HttpExchange ex, Map<String, String> q) throws IOException {
        String name = q.get("username");
        String password = q.get("password");
        JsonObject out = new JsonObject();
        if (name == null || name.isEmpty() || password == null || password.length() < 6) {
            out.addProperty("status", -1);
            out.addProperty("msg", "用户名不能为空，密码至少6位");
        } else if (findUser(name) != null) {
            out.addProperty("status", -2);
            out.addProperty("msg", "用户名已存在");
        } else {
            JsonObject u = new JsonObject();
            u.addProperty("uid", nextUid++);
            u.addProperty("username", name);
            u.addProperty("password", password);
            u.addProperty("email", q.containsKey("email") ? q.get("email") : "");
            u.addProperty("gender", "0");
            u.addProperty("birthday", "--");
            u.addProperty("address", "");
            users.put(u.get("uid").getAsInt(), u);
            out.addProperty("status", 1);
            out.addProperty("msg", "注册成功");
        }
        json(ex, out);
    }

    private void login(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject u = findUser(q.get("username"));
        JsonObject out = new JsonObject();
        if (u == null) {
            out.addProperty("status", -1);
            out.addProperty("errcode", "1");
            out.addProperty("msg", "用户不存在");
        } else if (!u.get("password").getAsString().equals(q.get("password"))) {
            out.addProperty("status", -2);
            out.addProperty("errcode", "2");
            out.addProperty("msg", "密码错误");
        } else {
            out.addProperty("status", 1);
            JsonObject info = new JsonObject();
            info.addProperty("uid", u.get("uid").getAsString());
            info.addProperty("username", u.get("username").getAsString());
            out.add("info", info);
        }
        json(ex, out);
    }

    private void userInfo(HttpExchange ex, int uid) throws IOException {
        JsonObject u = users.get(uid);
        JsonObject out = new JsonObject();
        if (u == null) {
            out.addProperty("errcode", "1");
            out.addProperty("msg", "用户不存在");
        } else {
            out.addProperty("uid", uid);
            for (String key : new String[]{"username", "email", "gender", "birthday", "address"}) {
                out.addProperty(key, u.get(key).getAsString());
            }
            out.addProperty("facial", "http://ucenter.portal.example/avatar.php?size=middle&uid=" + uid);
        }
        json(ex, out);
    }

    private void updateUser(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject u = users.get(toInt(q.get("uid"), -1));
        JsonObject out = new JsonObject();
        if (u == null) {
            out.addProperty("status", 0);
            out.addProperty("errcode", "1");
            out.addProperty("msg", "用户不存在");
        } else {
            if (q.containsKey("sex")) {
                String sex = q.get("sex");
                u.addProperty("gender", "男".equals(sex) ? "1" : "女".equals(sex) ? "2" : sex);
            }
            out.addProperty("status", 1);
            out.addProperty("msg", "修改成功");
        }
        json(ex, out);
    }

    private void uploadAvatar(HttpExchange ex, Map<String, String> q, byte[] image) throws IOException {
        int uid = toInt(q.get("uid"), -1);
        JsonObject out = new JsonObject();
        if (!users.containsKey(uid) || image == null || image.length == 0) {
            out.addProperty("status", 0);
        } else {
            avatars.put(uid, image);
            out.addProperty("status", 1);
        }
        json(ex, out);
    }

    private void ad(HttpExchange ex, int id) throws IOException {
        JsonObject out = new JsonObject();
        JsonObject record = new JsonObject();
        out.addProperty("status", 0);
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            JsonObject app = findApp(ad.get("app").getAsInt());
            if (ad.get("id").getAsInt() == id && app != null) {
                out.addProperty("status", ad.get("status").getAsInt());
                record.addProperty("aid", String.valueOf(app.get("id").getAsInt()));
                record.addProperty("url", appDownload(app));
                record.addProperty("litpic", "http://img.portal.example/ad/" + id + ".png");
                record.addProperty("name", ad.get("name").getAsString());
                record.addProperty("token", app.get("token").getAsString());
            }
        }
        out.add("data", record);
        json(ex, out);
    }

    private void gifts(HttpExchange ex, String action, Map<String, String> q) throws IOException {
        if (q.containsKey("gamedogkey") && !q.get("gamedogkey").equals(md5(md5(SIGNING_KEY) + q.get("time")))) {
            // a request that is not signed with the app's key gets the service's bare refusal
            send(ex, 200, "text/plain", "false".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject gift = findGift(toInt(q.containsKey("aid") ? q.get("aid") : q.get("id"), -1));
        JsonObject out = new JsonObject();
        out.addProperty("errcode", "0");
        out.addProperty("msg", "");
        if ("lists".equals(action)) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement e : data.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("aid", g.get("aid").getAsInt());
                item.addProperty("title", g.get("title").getAsString());
                item.addProperty("icon", "http://img.portal.example/gift/" + g.get("aid").getAsInt() + ".png");
                item.addProperty("proportion", proportion(g));
                item.addProperty("endline", g.get("endline").getAsString());
                item.addProperty("beginline", g.get("beginline").getAsString());
                item.addProperty("status", left(g) > 0 ? 1 : 0);
                rows.add(item);
            }
            JsonObject paged = page(rows, q, 10);
            for (Map.Entry<String, JsonElement> e : paged.entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
        } else if (gift == null && !"cardbox".equals(action)) {
            out.addProperty("errcode", "404");
            out.addProperty("msg", "礼包不存在");
            out.addProperty("status", 0);
            out.addProperty("stater", "0");
            out.addProperty("number", "");
        } else if ("view".equals(action)) {
            for (String key : new String[]{"title", "introduction", "reward", "operat", "packagename", "endline"}) {
                out.add(key, gift.get(key));
            }
            out.add("dateline", gift.get("beginline"));
            out.add("did", gift.get("did"));
            out.add("versioncode", gift.get("versioncode"));
            out.addProperty("status", left(gift) > 0 ? 1 : 0);
            out.addProperty("proportion", proportion(gift));
            out.addProperty("icon", "http://img.portal.example/gift/" + gift.get("aid").getAsInt() + ".png");
        } else if ("linghao2".equals(action)) {
            if (left(gift) <= 0) {
                out.addProperty("stater", "0");
                out.addProperty("number", "");
                out.addProperty("msg", "礼包已领完");
            } else {
                List<String[]> taken = claimed.computeIfAbsent(gift.get("aid").getAsInt(), k -> new ArrayList<String[]>());
                // Card numbers are built from the gift id and a running count instead of being
                // drawn from a pool of issued codes: the third claim on gift 7 gives taken.size()
                // + 1 = 3 and so PUBG7-0003.
                String number = "PUBG" + gift.get("aid").getAsInt() + "-" + String.format("%04d", taken.size() + 1);
                taken.add(new String[]{number, String.valueOf(toInt(q.get("uid"), 0))});
                out.addProperty("stater", "1");
                out.addProperty("number", number);
                out.addProperty("msg", "领取成功");
            }
        } else if ("taohao".equals(action)) {
            List<String[]> taken = claimed.containsKey(gift.get("aid").getAsInt())
                    ? claimed.get(gift.get("aid").getAsInt()) : new ArrayList<String[]>();
            JsonArray numbers = new JsonArray();
            for (int i = Math.max(0, taken.size() - 3); i < taken.size(); i++) {
                JsonObject n = new JsonObject();
                n.addProperty("number", taken.get(i)[0]);
                numbers.add(n);
            }
            out.addProperty("status", numbers.size() > 0 ? 1 : 0);
            out.add("data", numbers);
        } else if ("cardbox".equals(action)) {
            JsonArray cards = new JsonArray();
            String uid = String.valueOf(toInt(q.get("uid"), 0));
            for (Map.Entry<Integer, List<String[]>> e : claimed.entrySet()) {
                JsonObject g = findGift(e.getKey());
                for (String[] card : e.getValue()) {
                    if (card[1].equals(uid)) {
                        JsonObject c = new JsonObject();
                        c.addProperty("ftitle", g.get("title").getAsString());
                        c.addProperty("fid", String.valueOf(e.getKey()));
                        c.addProperty("number", card[0]);
                        c.addProperty("id", String.valueOf(cards.size() + 1));
                        c.addProperty("icon", "http://img.portal.example/gift/" + e.getKey() + ".png");
                        cards.add(c);
                    }
                }
            }
            out.add("data", cards);
        } else {
            notFound(ex);
            return;
        }
        json(ex, out);
    }

    private int left(JsonObject gift) {
        List<String[]> taken = claimed.get(gift.get("aid").getAsInt());
        return gift.get("numbers").getAsInt() - (taken == null ? 0 : taken.size());
    }

    private int proportion(JsonObject gift) {
        return left(gift) * 100 / gift.get("numbers").getAsInt();
    }

    private JsonObject findArticle(int aid) {
        for (JsonObject a : articles) {
            if (a.get("aid").getAsInt() == aid) {
                return a;
            }
        }
        return null;
    }

    private JsonObject findApp(int id) {
        return findById(data.getAsJsonArray("apps"), "id", id);
    }

    private JsonObject findGift(int aid) {
        return findById(data.getAsJsonArray("gifts"), "aid", aid);
    }

    private static JsonObject findById(JsonArray rows, String key, int id) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findUser(String name) {
        for (JsonObject u : users.values()) {
            if (u.get("username").getAsString().equals(name)) {
                return u;
            }
        }
        return null;
    }

    private static String appIcon(JsonObject app) {
        return "http://img.portal.example/app/" + app.get("id").getAsInt() + "/icon.png";
    }

    private static String appDownload(JsonObject app) {
        return "http://download.portal.example/app/" + app.get("id").getAsInt() + ".apk";
    }

    /** A plain 64x64 PNG of one colour, chosen from the address so different images differ. */
    static byte[] png(String key) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 64 KiB of bytes that stand for a download. */
    private static byte[] fileBytes(String key) {
        byte[] bytes = new byte[64 * 1024];
        java.util.Random random = new java.util.Random(key.hashCode());
        random.nextBytes(bytes);
        return bytes;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    q.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return q;
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
