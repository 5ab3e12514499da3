/*
 * Stand-in for the app's API server (the real backend can't be had): a small working replacement
 * with its own state, written for this project's runs and tests.
 *
 * It follows shared/SERVER.md: GET requests with query parameters, answers {code, msg, data} with
 * 10000 for success and the field names of the app's beans. State (books, chapters, users' coins,
 * vouchers, purchases, shelf, auto-buy, read places, coupons, VIP gifts, orders) is loaded from the
 * classpath resource server-data.json at start and kept in memory. The user is the "uid" header;
 * a request without one, or with an unknown one, is a guest made from the data file's "guest".
 * Payment orders are recorded and stay unpaid: billing is not rebuilt.
 *
 * Use: ApiServer server = ApiServer.start(); server.baseUrl(); ... server.stop();
 * By hand: java -cp <classes>:<gson jar> stubs.server.ApiServer   (prints the base URL)
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    public static final int OK = 10000, FAIL = 10001, NO_BALANCE = 10006, CAN_BUY = 10007;
    private static final Set<String> PICTURES = Set.of("cover", "ad", "vip");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One book of the data file; chapter texts and names are generated from templates. */
    private static final class Book {
        int id, count, free, coin, vipCoin;
        String name, author, spic;
        List<String> titles = new ArrayList<>();
        JsonElement ad;
        JsonObject texts;
        final Set<Integer> removed = new HashSet<>();

        int price(int num) { return num < free ? 0 : coin; }
        String chapterName(int num) {
            return "第" + (num + 1) + "章 " + (titles.isEmpty() ? "" : titles.get(num % titles.size()));
        }
    }

    /** One user's state. */
    private static final class User {
        String id, phone, nickname, vipExpire;
        int coins, arch, vip;
        JsonArray coupons = new JsonArray();
        final Set<Integer> shelf = new HashSet<>();
        final Map<Integer, Set<Integer>> bought = new HashMap<>();
        final Map<Integer, Integer> autoBuy = new HashMap<>(), record = new HashMap<>();
        final Set<Integer> giftsDrawn = new HashSet<>();

        boolean owns(Book b, int num) { return b.price(num) == 0 || bought.getOrDefault(b.id, Set.of()).contains(num); }
        int cost(Book b, int num) { return vip == 1 ? b.vipCoin : b.price(num); }
        /** Pays from vouchers first, then coins; the caller has checked the balance. */
        void pay(int amount) {
            int fromArch = Math.min(arch, amount);
            arch -= fromArch;
            coins -= amount - fromArch;
        }
    }

    private interface Route { JsonObject handle(User u, Map<String, String> q) throws Exception; }

    private final JsonObject data;
    private final Map<Integer, Book> books = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;

    /** Starts a server on 127.0.0.1 on a free port, with the state of server-data.json. */
    public static ApiServer start() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server-data.json")) {
            if (in == null) throw new IOException("server-data.json is not on the classpath");
            return new ApiServer(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start();
        System.out.println(server.baseUrl());
    }

    private ApiServer(JsonObject data) throws IOException {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject o = e.getAsJsonObject();
            Book b = new Book();
            b.id = o.get("id").getAsInt();
            b.name = str(o, "name");
            b.author = str(o, "author");
            b.spic = str(o, "spic");
            b.count = o.get("chapters").getAsInt();
            b.free = o.get("free").getAsInt();
            b.coin = o.get("coin").getAsInt();
            b.vipCoin = o.get("vip_coin").getAsInt();
            if (o.has("titles")) o.getAsJsonArray("titles").forEach(t -> b.titles.add(t.getAsString()));
            if (o.has("removed")) o.getAsJsonArray("removed").forEach(t -> b.removed.add(t.getAsInt()));
            b.ad = o.has("ad_chapter") ? o.get("ad_chapter") : JsonNull.INSTANCE;
            b.texts = o.has("texts") ? o.getAsJsonObject("texts") : new JsonObject();
            books.put(b.id, b);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = newUser(e.getAsJsonObject(), str(e.getAsJsonObject(), "id"));
            users.put(u.id, u);
        }
        routes.put("/chapter/index", this::chapterIndex);
        routes.put("/book/chapters", this::chapterList);
        routes.put("/book/content", this::chapterContent);
        routes.put("/chapter/show", this::chapterShow);
        routes.put("/chapter/read_record", this::readRecord);
        routes.put("/chapter/discount", this::chapterDiscount);
        routes.put("/chapter/batch_read", this::batchRead);
        routes.put("/shelf/add", this::shelfAdd);
        routes.put("/channel/index", this::channelIndex);
        routes.put("/pay/index", this::payIndex);
        routes.put("/system/config", this::systemConfig);
        routes.put("/user/coupon_select", this::couponSelect);
        routes.put("/pay/recharge_login", this::rechargeLogin);
        routes.put("/pay/order", this::payOrder);
        routes.put("/vip/index", this::vipIndex);
        routes.put("/vip/get_gift", this::vipGetGift);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() { return baseUrl; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The orders recorded so far (copies), for tests. */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> out = new ArrayList<>();
        orders.forEach(o -> out.add(o.deepCopy()));
        return out;
    }

    /** Credits a user's coins as a paid recharge would (billing is not rebuilt), for tests. */
    public synchronized void addCoins(String uid, int coins) {
        user(uid).coins += coins;
    }

    /** A user's state as JSON (coins, user_arch, is_vip, shelf, bought, auto_buy, record, gifts), for tests. */
    public synchronized JsonObject userState(String uid) {
        User u = user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("phone", u.phone);
        o.addProperty("coins", u.coins);
        o.addProperty("user_arch", u.arch);
        o.addProperty("is_vip", u.vip);
        o.add("shelf", GSON.toJsonTree(u.shelf));
        o.add("bought", GSON.toJsonTree(u.bought));
        o.add("auto_buy", GSON.toJsonTree(u.autoBuy));
        o.add("record", GSON.toJsonTree(u.record));
        o.add("gifts_drawn", GSON.toJsonTree(u.giftsDrawn));
        return o;
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), kind = path.substring(1, Math.max(1, path.indexOf('/', 1)));
        if (!routes.containsKey(path) && PICTURES.contains(kind)) {
            picture(ex, kind);
            return;
        }
        int status = 200;
        JsonObject out;
        try {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
                out = answer(FAIL, "unknown", null);
            } else {
                synchronized (this) {
                    out = route.handle(user(ex.getRequestHeaders().getFirst("uid")), q);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = answer(FAIL, "server error: " + e, null);
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The pictures the data names (covers, ads, VIP pictures): one plain placeholder PNG per kind. */
    private static void picture(HttpExchange ex, String kind) throws IOException {
        byte[] png;
        try (InputStream in = ApiServer.class.getResourceAsStream("/" + kind + ".png")) {
            png = in.readAllBytes();
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(png);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The user of the uid header; none or unknown is a guest made from the data file's "guest". */
    private User user(String uid) {
        String key = uid == null || uid.isBlank() ? "0" : uid.trim();
        return users.computeIfAbsent(key, k -> newUser(data.getAsJsonObject("guest"), k));
    }

    private static User newUser(JsonObject o, String id) {
        User u = new User();
        u.id = id;
        u.phone = o.has("phone") ? str(o, "phone") : "";
        u.nickname = o.has("nickname") ? str(o, "nickname") : "";
        u.coins = o.get("coins").getAsInt();
        u.arch = o.get("user_arch").getAsInt();
        u.vip = o.has("is_vip") ? o.get("is_vip").getAsInt() : 0;
        u.vipExpire = o.has("vip_expire") ? str(o, "vip_expire") : "";
        if (o.has("coupons")) u.coupons = o.getAsJsonArray("coupons").deepCopy();
        if (o.has("shelf")) o.getAsJsonArray("shelf").forEach(s -> u.shelf.add(s.getAsInt()));
        return u;
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject ok(JsonElement data) { return answer(OK, "success", data); }
    private static JsonObject fail(String msg) { return answer(FAIL, msg, null); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(Map<String, String> q, String k, int dflt) {
        try {
            return Integer.parseInt(q.getOrDefault(k, "").trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private String text(String key, String... repl) {
        String s = str(data.getAsJsonObject("texts"), key);
        for (int i = 0; i < repl.length; i += 2) s = s.replace(repl[i], repl[i + 1]);
        return s;
    }

    /** 8.5 -> "8.5", 9.0 -> "9". */
    private static String rate(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private static String hex(String algorithm, String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- books and chapters

    private Book book(Map<String, String> q) { return books.get(num(q, "bid", -1)); }

    private String chapterLink(Book b, int num) { return baseUrl + "/book/content?bid=" + b.id + "&num=" + num; }

    private JsonObject bookInfo(Book b) {
        return obj("name", b.name, "author", b.author, "spic", b.spic, "chapter_num", String.valueOf(b.count));
    }

    /** The chapter text as stored: the book's own text for that num, else the template filled in. */
    private String body(Book b, int num) {
        if (b.texts.has(String.valueOf(num))) return str(b.texts, String.valueOf(num));
        List<String> paras = new ArrayList<>();
        for (JsonElement p : data.getAsJsonArray("chapter_template")) {
            paras.add(p.getAsString().replace("{book}", b.name).replace("{n}", String.valueOf(num + 1))
                    .replace("{title}", b.chapterName(num)));
        }
        return String.join("\r\n\r\n", paras);
    }

    private JsonObject chapterIndex(User u, Map<String, String> q) {
        Book b = book(q);
        if (b == null) return fail("书籍不存在");
        return ok(obj("book_info", bookInfo(b), "chapter_list_link", baseUrl + "/book/chapters?bid=" + b.id));
    }

    /** The chapter list link: {"chapter_list": [{id, name, coin, num}]}. */
    private JsonObject chapterList(User u, Map<String, String> q) {
        Book b = book(q);
        if (b == null) return fail("书籍不存在");
        JsonArray list = new JsonArray();
        for (int n = 0; n < b.count; n++) {
            list.add(obj("id", String.valueOf(b.id * 10000 + n + 1), "name", b.chapterName(n),
                    "coin", String.valueOf(b.price(n)), "num", String.valueOf(n)));
        }
        return obj("chapter_list", list);
    }

    /** The content link: {"chapter_info": {bid, name, body}}. */
    private JsonObject chapterContent(User u, Map<String, String> q) {
        Book b = book(q);
        int n = num(q, "num", -1);
        if (b == null || n < 0 || n >= b.count) return fail("章节不存在");
        return obj("chapter_info", obj("bid", String.valueOf(b.id), "name", b.chapterName(n), "body", body(b, n)));
    }

    private JsonObject chapterShow(User u, Map<String, String> q) {
        Book b = book(q);
        if (b == null) return fail("书籍不存在");
        int n = num(q, "num", -1);
        if (n < 0 || n >= b.count) return fail("章节不存在");
        if (b.removed.contains(n)) {
            return answer(FAIL, "本章已下架", obj("bid", String.valueOf(b.id), "num", String.valueOf(n),
                    "chapter_name", b.chapterName(n), "chapter_link", chapterLink(b, n)));
        }
        boolean force = num(q, "force_read", 0) == 1;
        if (force) u.autoBuy.put(b.id, num(q, "auto_buy_status", 0) == 1 ? 1 : 0);
        int cost = u.cost(b, n);
        if (!u.owns(b, n) && (force || u.autoBuy.getOrDefault(b.id, 0) == 1) && u.coins + u.arch >= cost) {
            u.pay(cost);
            u.bought.computeIfAbsent(b.id, k -> new HashSet<>()).add(n);
        }
        if (u.owns(b, n)) {
            JsonObject d = obj("current", obj("name", b.chapterName(n), "coin", String.valueOf(b.price(n)), "link", chapterLink(b, n)),
                    "book", bookInfo(b), "ad_chapter", b.ad.deepCopy(), "user_coin", String.valueOf(u.coins),
                    "shelf_status", u.shelf.contains(b.id) ? 1 : 0, "auto_pay", String.valueOf(u.autoBuy.getOrDefault(b.id, 0)),
                    "can_pay", 1, "is_show", 1);
            return ok(d);
        }
        boolean covers = u.coins + u.arch >= cost;
        Double lowest = null;
        for (JsonObject p : packages(u, b, n)) {
            double r = p.get("discount").getAsDouble();
            if (lowest == null || r < lowest) lowest = r;
        }
        JsonObject d = obj("bid", String.valueOf(b.id), "num", String.valueOf(n), "coin", String.valueOf(b.price(n)),
                "vip_coin", String.valueOf(b.vipCoin), "is_vip_user", u.vip, "chapter_name", b.chapterName(n),
                "user_coin", String.valueOf(u.coins), "user_arch", u.arch, "chapter_link", chapterLink(b, n),
                "discount", lowest == null ? JsonNull.INSTANCE : rate(lowest),
                "discount_desc", text("discount_desc", "{vip_coin}", String.valueOf(b.vipCoin)),
                "is_auto_buy", u.autoBuy.getOrDefault(b.id, 0));
        return covers ? answer(CAN_BUY, "本章需要订阅", d) : answer(NO_BALANCE, "余额不足，请充值", d);
    }

    private JsonObject readRecord(User u, Map<String, String> q) {
        Book b = book(q);
        int n = num(q, "num", -1);
        if (b == null || n < 0 || n >= b.count) return fail("章节不存在");
        u.record.put(b.id, n);
        return ok(obj("bid", String.valueOf(b.id), "num", String.valueOf(n)));
    }

    /**
     * The discount packages from chapter num: each covers buy_num chapters from num (the smallest one
     * also when fewer are left, the others only when they fit); only those with something to buy.
     * coin is the user's price of the chapters still to buy (VIP price for VIPs), discount_coin that
     * price at the package's rate, rounded.
     */
    private List<JsonObject> packages(User u, Book b, int from) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = data.getAsJsonArray("discount_packages");
        for (int i = 0; i < all.size(); i++) {
            JsonObject p = all.get(i).getAsJsonObject();
            int buyNum = p.get("buy_num").getAsInt();
            if (i > 0 && from + buyNum > b.count) continue;
            int need = 0, coin = 0;
            for (int n = from; n < Math.min(from + buyNum, b.count); n++) {
                if (!u.owns(b, n)) {
                    need++;
                    coin += u.cost(b, n);
                }
            }
            if (need == 0) continue;
            double discount = p.get("discount").getAsDouble();
            out.add(obj("buy_num", buyNum, "need_buy_num", need, "coin", coin, "discount", discount,
                    "discount_coin", (int) Math.round(coin * discount / 10.0)));
        }
        return out;
    }

    private JsonObject chapterDiscount(User u, Map<String, String> q) {
        Book b = book(q);
        int n = num(q, "num", -1);
        if (b == null || n < 0 || n >= b.count) return fail("章节不存在");
        List<JsonObject> list = packages(u, b, n);
        if (list.isEmpty()) return fail("后续章节已全部购买");
        return ok(obj("chapter_name", b.chapterName(n), "user_coin", String.valueOf(u.coins), "user_arch", u.arch,
                "discount", list, "vip_desc", text("vip_desc"), "jump_desc", text("jump_desc")));
    }

    private JsonObject batchRead(User u, Map<String, String> q) {
        Book b = book(q);
        int n = num(q, "num", -1), buyNum = num(q, "buy_num", -1);
        if (b == null || n < 0 || n >= b.count) return fail("章节不存在");
        JsonObject pkg = null;
        for (JsonObject p : packages(u, b, n)) if (p.get("buy_num").getAsInt() == buyNum) pkg = p;
        if (pkg == null) return fail("没有可购买的章节");
        int price = pkg.get("discount_coin").getAsInt();
        if (u.coins + u.arch < price) return answer(NO_BALANCE, "余额不足，请充值", null);
        u.pay(price);
        Set<Integer> owned = u.bought.computeIfAbsent(b.id, k -> new HashSet<>());
        for (int c = n; c < Math.min(n + buyNum, b.count); c++) if (b.price(c) > 0) owned.add(c);
        return answer(OK, "购买成功，已解锁" + pkg.get("need_buy_num").getAsInt() + "章",
                obj("user_coin", String.valueOf(u.coins), "user_arch", u.arch));
    }

    private JsonObject shelfAdd(User u, Map<String, String> q) {
        Book b = book(q);
        if (b == null) return fail("书籍不存在");
        if (!u.shelf.add(b.id)) return fail("已在书架");
        return answer(OK, "加入书架成功", null);
    }

    private JsonObject channelIndex(User u, Map<String, String> q) {
        JsonObject ch = data.getAsJsonObject("channels").getAsJsonObject(String.valueOf(num(q, "cur_channel_id", -1)));
        if (ch == null) return fail("渠道不存在");
        JsonObject d = obj("route", str(ch, "route"));
        if ("chapter".equals(str(ch, "route"))) {
            Book b = books.get(ch.get("bid").getAsInt());
            d.addProperty("bid", String.valueOf(b.id));
            d.addProperty("num", String.valueOf(ch.get("num").getAsInt()));
            d.addProperty("name", b.name);
        }
        return ok(d);
    }

    // ---------------------------------------------------------------- pay, coupons, config

    private JsonObject payConf() { return data.getAsJsonObject("pay"); }

    private JsonObject tier(int id) {
        for (JsonElement e : data.getAsJsonArray("recharge_list")) {
            if (str(e.getAsJsonObject(), "id").equals(String.valueOf(id))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject vipPackage(int id) {
        for (JsonElement e : data.getAsJsonArray("vip_packages")) {
            if (str(e.getAsJsonObject(), "id").equals(String.valueOf(id))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject payIndex(User u, Map<String, String> q) {
        JsonObject p = payConf();
        return ok(obj("default_type", str(p, "default_type"), "recharge_list", data.getAsJsonArray("recharge_list").deepCopy(),
                "wx_pay_status", p.get("wx_pay_status").getAsInt(), "ali_pay_status", p.get("ali_pay_status").getAsInt(),
                "recharge_tips", str(p, "recharge_tips")));
    }

    private JsonObject systemConfig(User u, Map<String, String> q) {
        JsonArray config = new JsonArray();
        data.getAsJsonObject("contacts").entrySet().forEach(e -> config.add(obj("id", e.getKey(), "content", e.getValue())));
        return ok(obj("config", config));
    }

    private static JsonObject coupon(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("min_limit_desc", "满" + rate(c.get("min_limit").getAsInt() / 100.0) + "元可用");
        return o;
    }

    private JsonObject couponSelect(User u, Map<String, String> q) {
        JsonObject t = tier(num(q, "recharge_file_id", -1));
        if (t == null) return fail("充值档位不存在");
        int amount = Integer.parseInt(str(t, "amount"));
        JsonArray useable = new JsonArray(), unuseable = new JsonArray();
        for (JsonElement e : u.coupons) {
            JsonObject c = e.getAsJsonObject();
            (c.get("min_limit").getAsInt() <= amount ? useable : unuseable).add(coupon(c));
        }
        return ok(obj("useable", useable, "unuseable", unuseable));
    }

    private JsonObject rechargeLogin(User u, Map<String, String> q) {
        return ok(obj("is_recharge_login", u.phone == null || u.phone.isEmpty() ? 1 : 0));
    }

    /** Records an unpaid order for a recharge tier (type 1) or VIP package (type 2) and answers the SDKs' order data. */
    private JsonObject payOrder(User u, Map<String, String> q) throws Exception {
        int type = num(q, "type", 1), fileId = num(q, "file_id", -1), couponId = num(q, "package_coupon_id", 0);
        int cents;
        String subject;
        if (type == 2) {
            JsonObject p = vipPackage(fileId);
            if (p == null) return fail("会员套餐不存在");
            cents = new BigDecimal(str(p, "discount_amount")).movePointRight(2).intValue();
            subject = "VIP" + str(p, "name");
        } else {
            JsonObject t = tier(fileId);
            if (t == null) return fail("充值档位不存在");
            cents = Integer.parseInt(str(t, "amount"));
            subject = "充值" + t.get("coin").getAsInt() + "书币";
        }
        int off = 0;
        if (couponId != 0) {
            JsonObject c = null;
            for (JsonElement e : u.coupons) if (str(e.getAsJsonObject(), "id").equals(String.valueOf(couponId))) c = e.getAsJsonObject();
            if (c == null || c.get("min_limit").getAsInt() > cents) return fail("优惠券不可用");
            off = Integer.parseInt(str(c, "amount")) * 100;
        }
        int total = Math.max(1, cents - off);
        String orderNo = String.format("T%d%06d", System.currentTimeMillis(), orders.size() + 1);
        JsonObject order = obj("order_no", orderNo, "uid", u.id, "type", type, "file_id", fileId, "pay_type", num(q, "pay_type", 1),
                "package_coupon_id", couponId, "amount", total, "bid", num(q, "bid", 0), "num", num(q, "num", 0),
                "cur_channel_id", num(q, "cur_channel_id", 0), "active_id", num(q, "active_id", 0), "status", "unpaid");
        orders.add(order);

        JsonObject p = payConf();
        TreeMap<String, String> wx = new TreeMap<>();
        wx.put("appid", str(p, "wx_appid"));
        wx.put("partnerid", str(p, "wx_partnerid"));
        // The prepayid is made locally from an MD5 of the order number. WeChat Pay instead issues
        // the prepay id from its unified-order call, so the WeChat SDK will not accept this id as
        // a real payment.
        wx.put("prepayid", "wx" + hex("MD5", orderNo).substring(0, 28));
        wx.put("noncestr", hex("MD5", orderNo + System.nanoTime()).substring(0, 32));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        wx.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        JsonObject wxInfo = GSON.toJsonTree(wx).getAsJsonObject();
        wxInfo.addProperty("sign", hex("MD5", signed + "key=" + str(p, "wx_key")).toUpperCase());

        String biz = GSON.toJson(obj("out_trade_no", orderNo, "total_amount", BigDecimal.valueOf(total, 2).toPlainString(),
                "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        TreeMap<String, String> ali = new TreeMap<>();
        ali.put("app_id", str(p, "ali_app_id"));
        ali.put("biz_content", biz);
        ali.put("charset", "utf-8");
        ali.put("method", "alipay.trade.app.pay");
        ali.put("sign_type", "RSA2");
        ali.put("timestamp", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        ali.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), enc = new StringBuilder();
        ali.forEach((k, v) -> {
            plain.append(plain.length() > 0 ? "&" : "").append(k).append('=').append(v);
            enc.append(enc.length() > 0 ? "&" : "").append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8));
        });
        // The sign here is a hex SHA-256 digest of the sorted, unencoded parameter string, made
        // with no key. With sign_type RSA2, Alipay expects a base64 SHA256withRSA signature made
        // with the merchant's private key, so this order string cannot be paid through the Alipay
        // SDK.
        String aliInfo = enc + "&sign=" + hex("SHA-256", plain.toString());
        order.addProperty("ali_info", aliInfo);
        return ok(obj("order_no", orderNo, "wx_info", wxInfo, "ali_info", aliInfo));
    }

    // ---------------------------------------------------------------- VIP

    private JsonObject vipIndex(User u, Map<String, String> q) {
        boolean vip = u.vip == 1;
        JsonObject info = obj("id", u.id, "phone", u.phone, "nickname", u.nickname, "is_vip", u.vip,
                "vip_desc", vip ? text("vip_desc_on", "{expire}", u.vipExpire) : text("vip_desc_off"),
                "ad_desc", text(vip ? "ad_desc_on" : "ad_desc_off"));
        JsonArray packs = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("vip_packages")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            BigDecimal full = new BigDecimal(str(p, "amount")), now = new BigDecimal(str(p, "discount_amount"));
            p.addProperty("minus_amount", full.signum() == 0 ? "0" : full.subtract(now).stripTrailingZeros().toPlainString());
            packs.add(p);
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("vip_gifts")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            boolean drawn = u.giftsDrawn.contains(g.get("type").getAsInt());
            g.addProperty("is_draw", drawn ? 1 : 0);
            if (drawn) g.addProperty("button_text", "已领取");
            gifts.add(g);
        }
        JsonObject p = payConf();
        return ok(obj("userInfo", info, "package_vip_files", packs,
                "pay_type_status", obj("default_type", Integer.parseInt(str(p, "default_type")),
                        "wx_pay_status", p.get("wx_pay_status").getAsInt(), "ali_pay_status", p.get("ali_pay_status").getAsInt()),
                "vip_gift", gifts, "vip_rights_list", data.getAsJsonArray("vip_rights").deepCopy(),
                "vip_auto_renew", data.get("vip_auto_renew").getAsString()));
    }

    private JsonObject vipGetGift(User u, Map<String, String> q) {
        int type = num(q, "type", -1);
        JsonObject gift = null;
        for (JsonElement e : data.getAsJsonArray("vip_gifts")) if (e.getAsJsonObject().get("type").getAsInt() == type) gift = e.getAsJsonObject();
        if (gift == null) return fail("礼包不存在");
        if (u.vip != 1) return fail("开通VIP后才能领取");
        if (!u.giftsDrawn.add(type)) return fail("已领取");
        u.coins += gift.get("coin").getAsInt();
        return answer(OK, "领取成功", obj("user_coin", String.valueOf(u.coins)));
    }
}
