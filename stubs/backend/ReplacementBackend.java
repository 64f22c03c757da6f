/*
 * ReplacementBackend: a stand-in for the app's backend, which cannot be had here.
 *
 * A small in-memory HTTP server on 127.0.0.1 (JDK HttpServer + Gson) that does the real work of
 * each /api/app/v2 endpoint the app calls (users from WeChat codes, tokens, device slots, VIP,
 * share rewards, orders, feedback, tutorials), plus an object store that the Aliyun OSS SDK
 * talks to in path style (PUT/GET/HEAD /<bucket>/<key>). Every reply is computed from the state
 * earlier calls built. Plain Java methods (markOrderPaid, advanceDays, ...) are the test hooks;
 * no HTTP route can do what they do.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ReplacementBackend {

    /** One HTTP request as received (header names lower-cased; path without the query). */
    public static final class Recorded {
        public final String method, path, query;
        public final Map<String, String> headers, form;
        public final byte[] body;

        Recorded(String method, String path, String query, Map<String, String> headers,
                 Map<String, String> form, byte[] body) {
            this.method = method; this.path = path; this.query = query;
            this.headers = headers; this.form = form; this.body = body;
        }
    }

    private static final String API = "/api/app/v2/", PREFIX = "Bearer ", BUCKET = "scripts";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID", WX_PARTNER_ID = "1900000109";
    private static final long DAY = 86_400_000L;
    private static final int TRIAL_DAYS = 3;
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private record Plan(int id, String name, int months, String nowPrice, String originPrice,
                        double reckon, String description) {}

    /** The VIP plans on sale; reckon is the price per month. A price may come without decimals. */
    private static final List<Plan> PLANS = List.of(
            new Plan(1, "Pro会员月卡", 1, "25.00", "30.00", 25, "1个月Pro会员"),
            new Plan(2, "Pro会员季卡", 3, "60", "90", 20, "3个月Pro会员"),
            new Plan(3, "Pro会员年卡", 12, "180.00", "360.00", 15, "12个月Pro会员"));

    private static final class User {
        final int uid; final String code;
        boolean cancelled, giftClaimed, paid;
        int currentPlace;
        int monthsEarned;
        final Set<Integer> importers = new LinkedHashSet<>();
        final List<Login> history = new ArrayList<>(); // newest first
        User(int uid, String code) { this.uid = uid; this.code = code; }
    }

    private record Login(String deviceId, String deviceName, String ip, long time, int placeId) {}

    private static final class Slot {
        final int id, uid, index;
        int vipType; long vipExpire;
        Login login; // the device on this slot, null when free
        Slot(int id, int uid, int index) { this.id = id; this.uid = uid; this.index = index; }
    }

    private static final class Token {
        final String value, deviceId; final int uid; final long expiresAt;
        int placeId;
        Token(String value, int uid, String deviceId, long expiresAt) {
            this.value = value; this.uid = uid; this.deviceId = deviceId; this.expiresAt = expiresAt;
        }
    }

    private static final class Order {
        final String number, payMode; final int uid, placeId; final Plan plan; final long created;
        boolean paid; String placeName; long vipExpireAfter;
        Order(String number, int uid, Plan plan, int placeId, String payMode, long created) {
            this.number = number; this.uid = uid; this.plan = plan; this.placeId = placeId;
            this.payMode = payMode; this.created = created;
        }
    }

    private record Article(int id, int categoryId, String title, String link, long created) {}

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    private final Object lock = new Object();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];
    private final String qqGroupKey;
    private long clockOffset;
    private int nextUid = 1001, nextPlaceId = 1, orderSeq;
    private final Map<String, User> usersByCode = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<Integer, Slot> slots = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> deviceNames = new HashMap<>();
    private final Map<String, Map<String, byte[]>> objects = new HashMap<>();
    private final List<Map<String, Object>> activityGoods = new ArrayList<>();
    private final List<Map<String, Object>> defaultScripts = new ArrayList<>();
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<Recorded> requests = new ArrayList<>();
    private Map<String, Object> upgrade;

    private ReplacementBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        random.nextBytes(signKey);
        qqGroupKey = hex(8);
        setUpgrade(1, 1, "", "");
        server.start();
    }

    public static ReplacementBackend start() { return start(0); }

    public static ReplacementBackend start(int port) {
        try { return new ReplacementBackend(port); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** Runs the server until the process is killed: {@code java backend.ReplacementBackend [port]}. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public String baseUrl() { return baseUrl; }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    // ---------------------------------------------------------------- test hooks

    /** The only way an order becomes paid; credits the slot (or creates a new one) once. */
    public void markOrderPaid(String orderNumber) {
        synchronized (lock) {
            Order o = orders.get(orderNumber);
            if (o == null) throw new IllegalArgumentException("unknown order " + orderNumber);
            if (o.paid) return;
            o.paid = true;
            User u = users.get(o.uid);
            u.paid = true;
            Slot s = slots.get(o.placeId);
            if (s == null) s = newSlot(u, 2, addMonths(now(), o.plan.months()));
            else extendVip(s, o.plan.months());
            o.placeName = placeName(s);
            o.vipExpireAfter = s.vipExpire;
        }
    }

    public void setUpgrade(int versionCode, int upgradePattern, String downloadUrl, String description) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version_name", versionCode + ".0");
        m.put("version_code", versionCode);
        m.put("description", description == null ? "" : description);
        m.put("download_url", downloadUrl == null ? "" : downloadUrl);
        m.put("upgrade_pattern", upgradePattern);
        m.put("file_md5", "");
        synchronized (lock) { upgrade = m; }
    }

    public void addDefaultScript(String title, String appName, String description, String appIconUrl, String shareCode) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("app_icon", appIconUrl); m.put("app_name", appName); m.put("description", description);
        m.put("title", title); m.put("share_code", shareCode);
        synchronized (lock) { defaultScripts.add(m); }
    }

    public void addActivityGoods(int vipId, String vipName, int days) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("description", ""); m.put("fist_charge", false); m.put("now_price", 0); m.put("origin_price", "0");
        m.put("reckon", 0); m.put("reckon_unit", "月"); m.put("vip_amount", 1); m.put("vip_id", vipId);
        m.put("vip_name", vipName); m.put("day", days);
        synchronized (lock) { activityGoods.add(m); }
    }

    /** articleLink may be null or empty: the article then links to its page on this server. */
    public void addArticle(int categoryId, String categoryName, int articleId, String title, String articleLink) {
        synchronized (lock) {
            categories.put(categoryId, categoryName);
            String link = articleLink == null || articleLink.isEmpty() ? baseUrl + "/article/" + articleId + ".html" : articleLink;
            articles.put(articleId, new Article(articleId, categoryId, title, link, now()));
        }
    }

    public void advanceDays(int days) { synchronized (lock) { clockOffset += days * DAY; } }

    public void revokeTokens() { synchronized (lock) { tokens.clear(); } }

    public void putObject(String bucket, String key, byte[] data) {
        synchronized (lock) { objects.computeIfAbsent(bucket, b -> new HashMap<>()).put(key, data.clone()); }
    }

    public byte[] getObject(String bucket, String key) {
        synchronized (lock) {
            byte[] b = objects.getOrDefault(bucket, Map.of()).get(key);
            return b == null ? null : b.clone();
        }
    }

    public List<Recorded> requests() { synchronized (lock) { return List.copyOf(requests); } }

    public List<Map<String, String>> feedback() { synchronized (lock) { return List.copyOf(feedback); } }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            URI uri = ex.getRequestURI();
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), String.join(",", v)));
            String path = uri.getPath();
            Recorded r = new Recorded(ex.getRequestMethod(), path, uri.getRawQuery(), Map.copyOf(headers),
                    parseForm(headers.get("content-type"), path, body), body);
            synchronized (lock) { requests.add(r); }
            if (path.startsWith("/api/")) api(ex, r);
            else if (path.startsWith("/article/")) articlePage(ex, path);
            else oss(ex, r);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseForm(String contentType, String path, byte[] body) {
        boolean form = contentType == null ? path.startsWith("/api/") : contentType.contains("x-www-form-urlencoded");
        Map<String, String> m = new LinkedHashMap<>();
        if (!form || body.length == 0) return m;
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private void api(HttpExchange ex, Recorded r) throws IOException {
        int code = 200; String status = "ok"; Object data;
        try {
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            synchronized (lock) { data = route(r, ip); }
        } catch (ApiError e) {
            code = e.code; status = e.getMessage(); data = null;
        }
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code); env.put("status", status); env.put("data", data);
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(Recorded r, String ip) {
        if (!r.path.startsWith(API)) throw new ApiError(404, "not found");
        String p = r.path.substring(API.length());
        switch (r.method + " " + p) {
            case "GET get_config": return config();
            case "POST user/wechat/login": return login(r, ip);
            case "POST feedback": return feedback(r);
            case "GET system/time": return Map.of("time", now() / 1000);
            case "GET use/tutorial/category/list": return categoryList();
            case "GET place/info": return placeInfo(auth(r));
            case "GET script/oss/token": auth(r); return ossToken();
            case "POST script/import": return scriptImport(auth(r), r);
            case "GET script/share": return shareInfo(auth(r));
            case "POST vip/receive": return vipReceive(auth(r));
            case "GET device/list": return deviceData(users.get(auth(r).uid));
            case "POST place/logout": return placeLogout(auth(r), r);
            case "POST user/logout": return userLogout(auth(r));
            case "POST place/login": return placeLogin(auth(r), r, ip);
            case "GET pay/mode": auth(r); return List.of(Map.of("mode_key", "1", "mode_name", "微信支付"));
            case "GET vip/goods": return goods(auth(r));
            case "POST order/create": return orderCreate(auth(r), r);
            case "POST order/confirm": return orderConfirm(auth(r), r);
            case "GET order/list": return orderList(auth(r));
            default: break;
        }
        if (r.method.equals("GET") && p.startsWith("use/tutorial/article/list/"))
            return articleJson(articles.get(parseId(p.substring("use/tutorial/article/list/".length()))));
        if (r.method.equals("GET") && p.startsWith("use/tutorial/category/"))
            return categoryPage(parseId(p.substring("use/tutorial/category/".length())));
        throw new ApiError(404, "not found");
    }

    private Token auth(Recorded r) {
        String h = r.headers.get("authorization");
        Token t = h == null ? null : tokens.get(h.startsWith(PREFIX) ? h.substring(PREFIX.length()) : h);
        if (t != null && t.expiresAt <= now()) { tokens.remove(t.value); t = null; }
        if (t == null) throw new ApiError(401, "token expired");
        return t;
    }

    // ---------------------------------------------------------------- endpoints

    private Object config() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("upgrade_conf", upgrade);
        m.put("qq_group", "");
        m.put("qq_group_key", qqGroupKey);
        m.put("service_mail", "");
        m.put("activity_goods", List.copyOf(activityGoods));
        m.put("default_script", List.copyOf(defaultScripts));
        return m;
    }

    private Object login(Recorded r, String ip) {
        String code = r.form.get("code");
        if (code == null || code.isEmpty()) throw new ApiError(400, "缺少code");
        String device = r.headers.getOrDefault("device-id", "");
        String deviceName = r.form.getOrDefault("device_name", "");
        if (!deviceName.isEmpty()) deviceNames.put(device, deviceName);
        User u = usersByCode.get(code);
        boolean created = u == null;
        if (created) {
            u = new User(nextUid++, code);
            users.put(u.uid, u);
            usersByCode.put(code, u);
            newSlot(u, 1, now() + TRIAL_DAYS * DAY);
        }
        Token t = new Token(hex(24), u.uid, device, now() + 30 * DAY);
        tokens.put(t.value, t);
        Slot slot = null;
        for (Slot s : slotsOf(u)) if (s.login != null && s.login.deviceId().equals(device)) slot = s;
        if (slot == null) for (Slot s : slotsOf(u)) if (s.login == null) { slot = s; break; }
        if (slot != null) occupy(slot, t, ip);

        Map<String, Object> info = new LinkedHashMap<>(), grant = new LinkedHashMap<>(), dev = new LinkedHashMap<>();
        info.put("uid", u.uid); info.put("nickname", "微信用户" + u.uid); info.put("headimgurl", ""); info.put("sex", 0);
        grant.put("prefix", PREFIX); grant.put("token", t.value); grant.put("expires_at", fmt(t.expiresAt));
        dev.put("place_id", slot == null ? 0 : slot.id);
        dev.put("device_num", slotsOf(u).size());
        dev.put("busy_device", busy(u));
        dev.put("vip_type", String.valueOf(slot == null ? 0 : slot.vipType));
        dev.put("is_vip_expire", slot == null || expired(slot));
        dev.put("vip_expire_time", fmt(slot == null ? 0 : slot.vipExpire));
        dev.put("was_recently_created", created);
        dev.put("experience_day", String.valueOf(TRIAL_DAYS));
        dev.put("vip_login_or_activity", u.giftClaimed || activityGoods.isEmpty() ? 1 : 0);
        dev.put("overrun", false);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userinfo", info); m.put("grant", grant); m.put("device_info", dev);
        return m;
    }

    private Object placeInfo(Token t) {
        User u = users.get(t.uid);
        Slot s = slots.get(t.placeId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("place_id", s == null ? 0 : s.id);
        m.put("status", s == null ? 0 : 1);
        m.put("vip_type", s == null ? 0 : s.vipType);
        m.put("vip_login_or_activity", u.giftClaimed || activityGoods.isEmpty() ? 1 : 0);
        m.put("is_vip_expire", s == null || expired(s));
        m.put("vip_expire_time", fmt(s == null ? 0 : s.vipExpire));
        m.put("busy_device", busy(u));
        m.put("device_num", slotsOf(u).size());
        List<Map<String, String>> tips = new ArrayList<>();
        long left = s == null ? 0 : s.vipExpire - now();
        if (left > 0 && left <= TRIAL_DAYS * DAY)
            tips.add(Map.of("tip", "due", "message", "会员将于" + (left + DAY - 1) / DAY + "天后到期"));
        else if (!u.paid)
            tips.add(Map.of("tip", "fist_charge", "message", "首次开通会员享优惠"));
        m.put("tips", tips);
        return m;
    }

    private Object ossToken() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AccessKeyId", "STS." + hex(12));
        m.put("AccessKeySecret", hex(16));
        m.put("SecurityToken", hex(32));
        m.put("Bucket", BUCKET);
        m.put("Endpoint", baseUrl);
        m.put("Domain", baseUrl);
        m.put("Expiration", Instant.ofEpochMilli(now() + 3_600_000L).truncatedTo(ChronoUnit.SECONDS).toString());
        return m;
    }

    private Object scriptImport(Token t, Recorded r) {
        String code = r.form.getOrDefault("script_code", "");
        if (code.isEmpty() || !objects.getOrDefault(BUCKET, Map.of()).containsKey("share/" + code + "/info.json"))
            throw new ApiError(400, "分享码不存在");
        String origin = r.form.getOrDefault("origin_user_id", code.contains("_") ? code.substring(0, code.indexOf('_')) : "");
        User sharer = null;
        try { sharer = users.get(Integer.parseInt(origin.trim())); } catch (NumberFormatException ignored) { }
        // A sharer is credited once per distinct importer (not themselves); every 3 friends earn a month.
        if (sharer != null && !sharer.cancelled && sharer.uid != t.uid && sharer.importers.add(t.uid)
                && sharer.importers.size() % 3 == 0) {
            Slot s = slots.get(sharer.currentPlace);
            if (s == null && !slotsOf(sharer).isEmpty()) s = slotsOf(sharer).get(0);
            if (s != null) { extendVip(s, 1); sharer.monthsEarned++; }
        }
        return null;
    }

    private Object shareInfo(Token t) {
        User u = users.get(t.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("friend", u.importers.size());
        m.put("vipMonthAmount", u.monthsEarned);
        return m;
    }

    private Object vipReceive(Token t) {
        User u = users.get(t.uid);
        if (u.giftClaimed) throw new ApiError(400, "已领取过会员");
        if (activityGoods.isEmpty()) throw new ApiError(400, "暂无活动");
        Slot s = slots.get(t.placeId);
        if (s == null) throw new ApiError(400, "请先登录设备位");
        u.giftClaimed = true;
        extendVip(s, 1);
        Map<String, Object> a = activityGoods.isEmpty() ? Map.of() : activityGoods.get(0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("vip_id", a.getOrDefault("vip_id", 0));
        m.put("vip_name", a.getOrDefault("vip_name", "Pro会员"));
        m.put("vip_amount", 1);
        m.put("vip_expire_time", fmt(s.vipExpire));
        m.put("reckon", 0);
        m.put("reckon_unit", "月");
        m.put("now_price", 0);
        m.put("day", a.getOrDefault("day", 30));
        m.put("origin_price", "0");
        m.put("fist_charge", false);
        m.put("description", "免费领取1个月Pro会员");
        return m;
    }

    private Map<String, Object> deviceData(User u) {
        List<Map<String, Object>> places = new ArrayList<>(), history = new ArrayList<>();
        for (Slot s : slotsOf(u)) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("place_id", s.id);
            p.put("place_name", placeName(s));
            p.put("status", s.login == null ? 0 : 1);
            p.put("is_inline", s.login != null);
            p.put("is_vip_expire", expired(s));
            p.put("vip_expire_time", fmt(s.vipExpire));
            p.put("inline_info", s.login == null ? null : loginJson(s.login));
            places.add(p);
        }
        for (Login l : u.history) history.add(loginJson(l));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("busy_device", busy(u));
        m.put("device_num", places.size());
        m.put("place_list", places);
        m.put("place_history", history);
        return m;
    }

    private Object placeLogout(Token t, Recorded r) {
        Slot s = slots.get(intParam(r, "place_id"));
        if (s == null || s.uid != t.uid) throw new ApiError(400, "设备位不存在");
        if (s.login != null) release(s, null);
        return deviceData(users.get(t.uid));
    }

    private Object userLogout(Token t) {
        tokens.remove(t.value);
        Slot s = slots.get(t.placeId);
        if (s != null && s.login != null && s.login.deviceId().equals(t.deviceId)) release(s, null);
        return null;
    }

    private Object placeLogin(Token t, Recorded r, String ip) {
        int id = intParam(r, "place_id");
        if (id == 0) throw new ApiError(400, "请先购买设备位");
        Slot s = slots.get(id);
        if (s == null || s.uid != t.uid) throw new ApiError(400, "设备位不存在");
        if (s.login != null && !s.login.deviceId().equals(t.deviceId)) throw new ApiError(400, "设备繁忙");
        occupy(s, t, ip);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("place_id", s.id);
        m.put("vip_expire_time", fmt(s.vipExpire));
        m.put("vip_type", s.vipType);
        m.put("is_vip_expire", expired(s));
        return m;
    }

    private Object goods(Token t) {
        boolean first = !users.get(t.uid).paid;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Plan p : PLANS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("vip_id", p.id()); m.put("vip_name", p.name());
            m.put("now_price", p.nowPrice()); m.put("origin_price", p.originPrice());
            m.put("reckon", p.reckon()); m.put("reckon_unit", "月");
            m.put("vip_amount", p.months()); m.put("day", p.months() * 30);
            m.put("fist_charge", first); m.put("description", p.description()); m.put("activity", null);
            list.add(m);
        }
        return list;
    }

    private Object orderCreate(Token t, Recorded r) {
        int vipId = intParam(r, "vip_id");
        Plan plan = PLANS.stream().filter(p -> p.id() == vipId).findFirst().orElse(null);
        if (plan == null) throw new ApiError(400, "套餐不存在");
        int placeId = intParam(r, "place_id");
        Slot s = slots.get(placeId);
        if (placeId != 0 && (s == null || s.uid != t.uid)) throw new ApiError(400, "设备位不存在");
        long now = now();
        String number = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.ofEpochMilli(now).atZone(ZONE))
                + String.format("%06d", ++orderSeq);
        orders.put(number, new Order(number, t.uid, plan, placeId, r.form.getOrDefault("pay_mode", "1"), now));
        Map<String, String> pay = new java.util.TreeMap<>(); // sorted keys, as WeChat signs them
        pay.put("appid", WX_APP_ID);
        pay.put("noncestr", hex(16));
        pay.put("package", "Sign=WXPay");
        pay.put("partnerid", WX_PARTNER_ID);
        pay.put("prepayid", "wx" + number + hex(6));
        pay.put("timestamp", String.valueOf(now / 1000));
        StringBuilder toSign = new StringBuilder();
        pay.forEach((k, v) -> toSign.append(toSign.length() == 0 ? "" : "&").append(k).append('=').append(v));
        pay.put("sign", hmac(toSign.toString()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_number", number);
        m.put("pull_up_wxpay", pay);
        return m;
    }

    private Object orderConfirm(Token t, Recorded r) {
        Order o = orders.get(r.form.getOrDefault("order_number", ""));
        if (o == null || o.uid != t.uid) throw new ApiError(400, "订单不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_status", o.paid ? 1 : 2);
        m.put("fail", false);
        m.put("message", o.paid ? "支付成功" : "订单未支付");
        Map<String, Object> info = null;
        if (o.paid) {
            info = new LinkedHashMap<>();
            info.put("place_name", o.placeName);
            info.put("reckon_unit", "月");
            info.put("vip_amount", o.plan.months());
            info.put("vip_expire_time", fmt(o.vipExpireAfter));
        }
        m.put("success_info", info);
        return m;
    }

    private Object orderList(Token t) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) if (o.uid == t.uid) mine.add(0, o);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Order o : mine.subList(0, Math.min(20, mine.size()))) {
            Slot s = slots.get(o.placeId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("order_number", o.number);
            m.put("created_time", fmt(o.created));
            m.put("status", o.paid ? 1 : 2);
            m.put("place_name", o.paid ? o.placeName : s == null ? "新设备位" : placeName(s));
            m.put("activity_name", "");
            m.put("vip_name", o.plan.name());
            m.put("description", o.plan.description());
            m.put("origin_price", o.plan.originPrice());
            m.put("now_price", o.plan.nowPrice());
            items.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", items.size()); m.put("current_page", 1); m.put("last_page", Math.max(1, (mine.size() + 19) / 20));
        m.put("total", mine.size()); m.put("per_page", "20"); m.put("items", items);
        return m;
    }

    private Object feedback(Recorded r) {
        String contact = r.form.getOrDefault("contact", ""), remarks = r.form.getOrDefault("remarks", "");
        if (remarks.isEmpty()) throw new ApiError(400, "请填写反馈内容");
        feedback.add(Map.of("contact", contact, "remarks", remarks, "time", fmt(now())));
        if (remarks.startsWith("注销账号")) {
            User u = null;
            try { u = users.get(Integer.parseInt(contact.trim())); } catch (NumberFormatException ignored) { }
            if (u != null && !u.cancelled) {
                int uid = u.uid;
                u.cancelled = true;
                usersByCode.remove(u.code);
                tokens.values().removeIf(tk -> tk.uid == uid);
                for (Slot s : slotsOf(u)) s.login = null;
            }
        }
        return null;
    }

    private Object categoryList() {
        List<Map<String, Object>> list = new ArrayList<>();
        categories.forEach((id, name) -> {
            List<Object> arts = new ArrayList<>();
            for (Article a : articles.values()) if (a.categoryId() == id) arts.add(articleJson(a));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("category_id", id); m.put("category_name", name); m.put("article_list", arts);
            list.add(m);
        });
        return list;
    }

    private Object categoryPage(int id) {
        if (!categories.containsKey(id)) throw new ApiError(400, "分类不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        int total = 0;
        for (Article a : articles.values()) {
            if (a.categoryId() != id || total++ >= 20) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("article_id", a.id()); m.put("article_link", a.link()); m.put("category_id", a.categoryId());
            m.put("created_at", fmt(a.created())); m.put("sub_title", ""); m.put("title", a.title());
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", list.size()); m.put("current_page", 1); m.put("per_page", 20); m.put("total", total);
        m.put("article_list", list);
        return m;
    }

    private Object articleJson(Article a) {
        if (a == null) throw new ApiError(400, "文章不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("article_id", a.id()); m.put("title", a.title()); m.put("sub_title", "");
        m.put("article_link", a.link()); m.put("category_id", a.categoryId());
        m.put("category_name", categories.get(a.categoryId()));
        return m;
    }

    private void articlePage(HttpExchange ex, String path) throws IOException {
        Article a = null;
        if (path.matches("/article/\\d{1,9}\\.html"))
            synchronized (lock) { a = articles.get(Integer.parseInt(path.substring(9, path.length() - 5))); }
        String title = a == null ? "404 Not Found" : a.title().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
        send(ex, a == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- object store (OSS, path style)

    private void oss(HttpExchange ex, Recorded r) throws IOException {
        String p = r.path.substring(1);
        int slash = p.indexOf('/');
        String bucket = slash < 0 ? p : p.substring(0, slash), key = slash < 0 ? "" : p.substring(slash + 1);
        String requestId = hex(12).toUpperCase(Locale.ROOT);
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        // A request with no key is refused with InvalidObjectName here. Aliyun OSS treats a GET on
        // the bucket alone as a listing of its objects.
        if (bucket.isEmpty() || key.isEmpty()) { ossError(ex, 400, "InvalidObjectName", "The object name is invalid.", key, requestId); return; }
        switch (r.method) {
            case "PUT" -> {
                // Any bucket name is accepted and created on the first PUT. Aliyun OSS answers a
                // bucket that does not exist with 404 NoSuchBucket.
                putObject(bucket, key, r.body);
                ex.getResponseHeaders().set("ETag", etag(r.body));
                send(ex, 200, null, new byte[0]);
            }
            case "GET", "HEAD" -> {
                byte[] data = getObject(bucket, key);
                if (data == null) { ossError(ex, 404, "NoSuchKey", "The specified key does not exist.", key, requestId); return; }
                ex.getResponseHeaders().set("ETag", etag(data));
                if (r.method.equals("HEAD")) ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                send(ex, 200, "application/octet-stream", data);
            }
            // DELETE and every other method get 405 here. Aliyun OSS supports DELETE on an object.
            default -> ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed.", key, requestId);
        }
    }

    private void ossError(HttpExchange ex, int status, String code, String message, String key, String requestId) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n  <Key>"
                + key.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</Key>\n</Error>\n";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- state helpers (call with lock held)

    private long now() { return System.currentTimeMillis() + clockOffset; }

    private static String fmt(long millis) { return FMT.format(Instant.ofEpochMilli(millis).atZone(ZONE)); }

    private static long addMonths(long millis, int months) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).plusMonths(months).toInstant().toEpochMilli();
    }

    private List<Slot> slotsOf(User u) { return slots.values().stream().filter(s -> s.uid == u.uid).toList(); }

    private int busy(User u) { return (int) slotsOf(u).stream().filter(s -> s.login != null).count(); }

    private boolean expired(Slot s) { return s.vipExpire < now(); }

    private static String placeName(Slot s) { return "设备位" + s.index; }

    private Slot newSlot(User u, int vipType, long vipExpire) {
        Slot s = new Slot(nextPlaceId++, u.uid, slotsOf(u).size() + 1);
        s.vipType = vipType;
        s.vipExpire = vipExpire;
        slots.put(s.id, s);
        return s;
    }

    /** Adds months of Pro VIP: from now if expired, else from the current expiry. */
    private void extendVip(Slot s, int months) {
        s.vipExpire = addMonths(Math.max(s.vipExpire, now()), months);
        s.vipType = Math.max(s.vipType, 2);
    }

    /** Puts the token's device on the slot; the device leaves any other slot it held. */
    private void occupy(Slot slot, Token t, String ip) {
        for (Slot s : List.copyOf(slots.values()))
            if (s != slot && s.login != null && s.login.deviceId().equals(t.deviceId)) release(s, t);
        Login l = new Login(t.deviceId, deviceNames.getOrDefault(t.deviceId, "Android"), ip, now(), slot.id);
        slot.login = l;
        User u = users.get(slot.uid);
        u.history.add(0, l);
        u.currentPlace = slot.id;
        t.placeId = slot.id;
    }

    /** Frees the slot; every token bound to it (except keep) becomes invalid. */
    private void release(Slot s, Token keep) {
        s.login = null;
        tokens.values().removeIf(t -> t.placeId == s.id && t != keep);
    }

    private Map<String, Object> loginJson(Login l) {
        Slot s = slots.get(l.placeId());
        boolean local = l.ip().startsWith("127.") || l.ip().equals("0:0:0:0:0:0:0:1");
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("country", ""); area.put("province", local ? "本地" : ""); area.put("city", ""); area.put("isp", "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("device_id", l.deviceId()); m.put("device_name", l.deviceName());
        m.put("is_login", s != null && s.login == l ? 1 : 0);
        m.put("login_ip", l.ip()); m.put("login_time", fmt(l.time())); m.put("place_id", l.placeId());
        m.put("platform", "Android"); m.put("login_area", area);
        return m;
    }

    private static int intParam(Recorded r, String name) {
        try { return Integer.parseInt(r.form.getOrDefault(name, "").trim()); }
        catch (NumberFormatException e) { throw new ApiError(400, "参数错误: " + name); }
    }

    private static int parseId(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return -1; }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String etag(byte[] data) {
        try {
            return "\"" + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(data)) + "\"";
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return HexFormat.of().withUpperCase().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) { throw new IllegalStateException(e); }
    }
}
