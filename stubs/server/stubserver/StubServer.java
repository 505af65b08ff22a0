/*
 * Stands in for the app's servers, which can't be reached: Constants.URL (soft/, user/, goods/ *.action),
 * Constants.RECOGNIZE (the cloud image recognition, here /reco/recognize) and UrlConstans.INTERFACE (the older
 * clouds-web API). One JDK HTTP server on 127.0.0.1; it answers from the data files in the folder the system
 * property "stubs.data" names (default stubs/data) and from its state in memory, seeded from those files.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class StubServer {

    /** Mean absolute difference of normalised 16x16 thumbnails under which a picture matches a target. */
    static final double MATCH = 0.45;
    static final int N = 16;

    static class Goods {
        String id, cateid, name, plat, office, price, wechat, media;
        boolean welfare;
        long time;
        List<String> acts = new ArrayList<>();
        List<String[]> shops = new ArrayList<>();
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File dir = new File(System.getProperty("stubs.data", "stubs/data"));
    private final SecureRandom random = new SecureRandom();

    private String newest, min;
    private final Map<String, String[]> users = new LinkedHashMap<>();          // userid -> {phone, md5}
    private final Map<String, String> codes = new HashMap<>();                  // phone -> code
    private final List<String[]> groups = new ArrayList<>();                    // {id, name}
    private final Map<String, List<String[]>> children = new HashMap<>();       // group id -> subcategories
    private final Map<String, List<String[]>> items = new HashMap<>();          // subcategory id -> items
    private final Map<String, String> cateNames = new HashMap<>();
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final Map<String, List<String>> atlas = new LinkedHashMap<>();      // collection -> goods ids
    private final Map<String, double[]> targets = new HashMap<>();              // goods id -> 16x16 gray levels
    private final Map<String, Map<String, Long>> collects = new HashMap<>();    // userid -> goodid -> time
    private final List<Object[]> visits = new ArrayList<>();                    // {userid, goodid, type, time}
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<String[]> ads = new ArrayList<>(), searchItems = new ArrayList<>();
    private final Set<String> refused = new HashSet<>();                          // paths answered 404 (tests)

    private StubServer(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer shared;

    /** One server for the whole JVM, on a free port (tests keep this package out of Robolectric's sandboxes). */
    public static synchronized StubServer shared() {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For caiyunlong.url (Constants.URL). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** For caiyunlong.recognize (Constants.RECOGNIZE). */
    public String recognizeUrl() {
        return baseUrl() + "reco/recognize";
    }

    /** For caiyunlong.interface (UrlConstans.INTERFACE). */
    public String interfaceUrl() {
        return baseUrl() + "clouds-web";
    }

    /** The verification code last sent to a phone (the one the log shows), or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** The feedback stored so far (from soft/feedback.action and clouds-web/feedback). */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The visits goods/addAction.action stored so far, oldest first: {userid, goodid, type, time}. */
    public synchronized List<Object[]> visits() {
        return new ArrayList<>(visits);
    }

    /** Refuses (404, as if absent) requests to these paths, e.g. "/goods/list.action"; no paths = refuse none. */
    public synchronized void refuse(String... paths) {
        refused.clear();
        refused.addAll(Arrays.asList(paths));
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- data files ----

    private List<String[]> lines(String name) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String l : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (l.isEmpty() || l.startsWith("#")) continue;
            String[] f = l.split("\\|", -1);
            String last = f[f.length - 1];
            if (!last.startsWith("*")) {
                out.add(f);
                continue;
            }
            for (int i = 1; i <= Integer.parseInt(last.substring(1)); i++) {
                String[] r = new String[f.length - 1];
                for (int j = 0; j < r.length; j++) r[j] = f[j].replace("%d", String.valueOf(i));
                out.add(r);
            }
        }
        return out;
    }

    private void load() throws IOException {
        String[] v = lines("version.txt").get(0);
        newest = v[0];
        min = v[1];
        for (String[] u : lines("users.txt")) users.put(u[0], new String[]{u[1], u[2]});
        String group = null, child = null;
        for (String[] c : lines("categories.txt")) {
            if (c[0].equals("g")) {
                groups.add(new String[]{c[1], c[2]});
                children.put(group = c[1], new ArrayList<>());
            } else if (c[0].equals("c")) {
                children.get(group).add(new String[]{c[1], c[2]});
                items.put(child = c[1], new ArrayList<>());
            } else {
                items.get(child).add(new String[]{c[1], c[2]});
            }
            cateNames.put(c[1], c[2]);
        }
        for (String[] f : lines("goods.txt")) {
            if (f[0].equals("g")) {
                Goods g = new Goods();
                g.id = f[1];
                g.cateid = f[2];
                g.name = f[3];
                g.plat = f[4];
                g.office = f[5];
                g.price = f[6];
                g.welfare = f[7].equals("1");
                g.time = LocalDate.parse(f[8]).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + goods.size();
                g.wechat = f[9];
                g.media = f[10];
                goods.put(g.id, g);
            } else if (f[0].equals("a")) {
                goods.get(f[1]).acts.add(f[2]);
            } else {
                goods.get(f[1]).shops.add(Arrays.copyOfRange(f, 2, 6));
            }
        }
        List<String[]> reco = lines("reco.txt");
        for (int i = 0; i < reco.size(); i++) {
            String[] f = reco.get(i);
            if (f[0].equals("c")) {
                atlas.put(f[1], Arrays.asList(f[2].split(",")));
                continue;
            }
            double[] t = new double[N * N];
            for (int y = 0; y < N; y++)
                for (int x = 0; x < N; x++) t[y * N + x] = Character.digit(reco.get(i + 1 + y)[0].charAt(x), 16);
            targets.put(f[1], t);
            i += N;
        }
        ads.addAll(lines("ads.txt"));
        searchItems.addAll(lines("search.txt"));
    }

    // ---- HTTP ----

    static class Req {
        String path;
        Map<String, String> p = new HashMap<>();
        byte[] image;
        String auth;

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        double real(String k) {
            try {
                return Double.parseDouble(get(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long num(String k, long def) {
            try {
                return Long.parseLong(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            r.auth = ex.getRequestHeaders().getFirst("HiARAuthorization");
            form(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
            else form(new String(body, StandardCharsets.UTF_8), r);
            Object answer;
            synchronized (this) {
                answer = refused.contains(r.path) ? null : route(r);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Object[]) {
                send(ex, 200, (String) ((Object[]) answer)[0], (byte[]) ((Object[]) answer)[1]);
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static void form(String s, Req r) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0)
                r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, d, 0);
        while (i >= 0 && i + d.length + 2 <= b.length && b[i + d.length] != '-') {
            int s = i + d.length + 2;
            int he = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s);
            int next = he < 0 ? -1 : indexOf(b, d, he + 4);
            if (next < 0) return;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            byte[] v = Arrays.copyOfRange(b, he + 4, next - 2);
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) r.image = v;
            else if (m.find()) r.p.put(m.group(1), new String(v, StandardCharsets.UTF_8));
            i = next;
        }
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object route(Req r) throws IOException {
        String p = r.path.replaceFirst("^/clouds-web/img/", "/img/");
        if (p.startsWith("/img/") && p.endsWith(".png")) return image(p.substring(5, p.length() - 4));
        if (p.startsWith("/page/")) return page(p.substring(6));
        if (p.startsWith("/soft/update/")) return update(p.substring(13));
        switch (p) {
            case "/soft/checkVer.action": return checkVer(r);
            case "/soft/loop.action": return loop(r);
            case "/soft/feedback.action": return feedback(r.get("userid"), r.get("contact"), r.get("content"), false);
            case "/soft/getAtlas.action": return m("code", 0, "msg", "", "atlas", new ArrayList<>(atlas.keySet()));
            case "/user/sendCode.action": return sendCode(r);
            case "/user/register.action": return register(r);
            case "/user/login.action": return login(r);
            case "/user/resetPass.action": return resetPass(r);
            case "/user/updatePass.action": return updatePass(r);
            case "/goods/categoryBig.action": return categoryBig();
            case "/goods/categorySmall.action": return categorySmall(r);
            case "/goods/list.action": return list(r);
            case "/goods/collect.action": return collect(r);
            case "/goods/collects.action": return collects(r);
            case "/goods/addAction.action": return addAction(r);
            case "/goods/userHistory.action": return userHistory(r);
            case "/goods/info.action": return info(r);
            case "/reco/recognize": return recognize(r);
            case "/clouds-web/ad/adlist": return adList(r);
            case "/clouds-web/search.html": return search(r);
            case "/clouds-web/feedback": return feedback("", r.get("account"), r.get("content"), true);
        }
        return null;
    }

    // ---- JSON ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = m("code", 0, "msg", msg);
        m.putAll(m(kv));
        return m;
    }

    static Map<String, Object> fail(String msg) {
        return m("code", 1, "msg", msg);
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                b.append(b.length() == 0 ? "{" : ",").append(quote(e.getKey().toString())).append(':').append(json(e.getValue()));
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof Collection) {
            for (Object e : (Collection<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(e));
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        return quote(o.toString());
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static List<Object> page(List<?> all, long from, long length) {
        List<Object> out = new ArrayList<>();
        for (long i = Math.max(from, 0); i < all.size() && i < from + length; i++) out.add(all.get((int) i));
        return out;
    }

    // ---- soft ----

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object checkVer(Req r) {
        String cver = r.get("cver");
        boolean old = compare(cver, newest) < 0;
        return ok("", "data", m("newver", newest, "min", min,
                "url", old ? baseUrl() + "soft/update/caiyunlong-" + newest + ".apk" : "",
                "fupdate", compare(cver, min) < 0 ? 3 : old ? 2 : 0));
    }

    /** The update file checkVer names: an archive that carries the version it brings. */
    private Object update(String name) throws IOException {
        if (!name.equals("caiyunlong-" + newest + ".apk")) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("caiyunlong " + newest + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return new Object[]{"application/vnd.android.package-archive", bytes.toByteArray()};
    }

    private Object loop(Req r) {
        long since = r.num("time", 0);
        int count = 0;
        for (Goods g : goods.values()) if (g.welfare && g.time > since) count++;
        return ok("", "data", m("welfarecount", count));
    }

    private Object feedback(String userid, String contact, String content, boolean older) {
        if (content.isEmpty())
            return older ? m("success", false, "message", "反馈内容不能为空") : fail("反馈内容不能为空");
        feedbacks.add(new LinkedHashMap<>(Map.of("userid", userid, "contact", contact, "content", content,
                "time", String.valueOf(System.currentTimeMillis()))));
        return older ? m("success", true, "message", "提交成功，感谢您的反馈！") : ok("反馈成功，感谢您的意见");
    }

    // ---- user ----

    private String userByPhone(String phone) {
        for (Map.Entry<String, String[]> e : users.entrySet()) if (e.getValue()[0].equals(phone)) return e.getKey();
        return null;
    }

    private Object sendCode(Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        boolean known = userByPhone(phone) != null;
        if (r.get("type").equals("0") && known) return fail("该手机号已注册");
        if (r.get("type").equals("1") && !known) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private Object register(Req r) {
        String phone = r.get("phone");
        if (userByPhone(phone) != null) return fail("该手机号已注册");
        if (r.get("code").isEmpty() || !r.get("code").equals(codes.get(phone))) return fail("验证码错误");
        if (r.get("password").isEmpty()) return fail("密码不能为空");
        long id = 10000;
        for (String k : users.keySet()) id = Math.max(id, Long.parseLong(k));
        String userid = String.valueOf(id + 1);
        users.put(userid, new String[]{phone, r.get("password")});
        codes.remove(phone);
        return ok("注册成功", "data", m("userid", userid));
    }

    private Object login(Req r) {
        String userid = userByPhone(r.get("phone"));
        if (userid == null || !users.get(userid)[1].equalsIgnoreCase(r.get("password")))
            return fail("手机号或密码错误");
        return ok("登录成功", "data", m("userid", userid));
    }

    private Object resetPass(Req r) {
        String phone = r.get("phone"), userid = userByPhone(phone);
        if (userid == null) return fail("该手机号未注册");
        if (r.get("code").isEmpty() || !r.get("code").equals(codes.get(phone))) return fail("验证码错误");
        if (r.get("password").isEmpty()) return fail("密码不能为空");
        users.get(userid)[1] = r.get("password");
        codes.remove(phone);
        return ok("密码已重置");
    }

    private Object updatePass(Req r) {
        String[] u = users.get(r.get("userid"));
        if (u == null) return fail("请先登录");
        if (!u[1].equalsIgnoreCase(r.get("oldpass"))) return fail("原密码错误");
        if (r.get("newpass").isEmpty()) return fail("新密码不能为空");
        u[1] = r.get("newpass");
        return ok("密码已修改");
    }

    // ---- goods ----

    private Object categoryBig() {
        List<Object> data = new ArrayList<>();
        for (String[] g : groups) {
            List<Object> child = new ArrayList<>();
            for (String[] c : children.get(g[0])) child.add(m("name", c[1], "cateId", c[0]));
            data.add(m("name", g[1], "cateId", g[0], "child", child));
        }
        return ok("", "data", data);
    }

    private Object categorySmall(Req r) {
        List<Object> data = new ArrayList<>();
        for (String[] i : items.getOrDefault(r.get("cateid"), List.of()))
            data.add(m("img", "img/c" + i[0] + ".png", "name", i[1], "cateid", i[0]));
        return ok("", "data", data);
    }

    private Map<String, Object> goodsJson(Goods g, String userid) {
        return m("goodid", g.id, "name", g.name, "weburl", baseUrl() + "page/goods/" + g.id, "cover", "img/" + g.id + ".png",
                "plat", g.plat, "cateName", cateNames.getOrDefault(g.cateid, ""), "cateid", g.cateid,
                "collect", collects.getOrDefault(userid, Map.of()).containsKey(g.id) ? 1 : 0);
    }

    private Object list(Req r) {
        long type = r.num("type", 1);
        String cateid = r.get("cateid");
        String[] keys = r.get("keys").toLowerCase().split("\\s+");
        List<Goods> found = new ArrayList<>();
        next:
        for (Goods g : goods.values()) {
            if (type == 2 && !g.welfare || !cateid.isEmpty() && !cateid.equals(g.cateid)) continue;
            String text = (g.name + " " + cateNames.getOrDefault(g.cateid, "")).toLowerCase();
            for (String k : keys) if (!text.contains(k)) continue next;
            found.add(g);
        }
        found.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> data = new ArrayList<>();
        for (Object g : page(found, r.num("index", 0), r.num("length", 20))) data.add(goodsJson((Goods) g, r.get("userid")));
        return ok("", "data", data, "total", found.size());
    }

    private Object collect(Req r) {
        String userid = r.get("userid");
        if (!users.containsKey(userid)) return fail("请先登录");
        if (!goods.containsKey(r.get("goodid"))) return fail("商品不存在");
        Map<String, Long> c = collects.computeIfAbsent(userid, k -> new LinkedHashMap<>());
        c.remove(r.get("goodid"));
        if (r.get("type").equals("1")) {
            c.put(r.get("goodid"), System.currentTimeMillis());
            return ok("收藏成功");
        }
        return ok("已取消收藏");
    }

    private Object collects(Req r) {
        String userid = r.get("userid");
        if (!users.containsKey(userid)) return fail("请先登录");
        Map<String, Long> c = collects.getOrDefault(userid, Map.of());
        List<String> ids = new ArrayList<>(c.keySet());
        ids.removeIf(id -> c.get(id) > r.num("time", Long.MAX_VALUE)); // collected up to the list's time
        Collections.reverse(ids);
        List<Object> data = new ArrayList<>();
        for (Object id : page(ids, r.num("index", 0), r.num("length", 20))) data.add(goodsJson(goods.get(id), userid));
        return ok("", "data", data, "total", ids.size());
    }

    private Object addAction(Req r) {
        if (!users.containsKey(r.get("userid"))) return fail("请先登录");
        if (!goods.containsKey(r.get("goodid"))) return fail("商品不存在");
        visits.add(new Object[]{r.get("userid"), r.get("goodid"), r.get("type"), System.currentTimeMillis()});
        return ok("");
    }

    /** The goods the user visited, each once at its latest visit, newest first. */
    private Object userHistory(Req r) {
        String userid = r.get("userid");
        if (!users.containsKey(userid)) return fail("请先登录");
        List<Object[]> latest = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (int i = visits.size() - 1; i >= 0; i--)
            if (visits.get(i)[0].equals(userid) && seen.add(visits.get(i)[1])) latest.add(visits.get(i));
        List<Object> data = new ArrayList<>();
        for (Object o : page(latest, r.num("index", 0), r.num("length", 20))) {
            Goods g = goods.get(((Object[]) o)[1]);
            data.add(m("goodid", g.id, "name", g.name, "weburl", baseUrl() + "page/goods/" + g.id,
                    "catename", cateNames.getOrDefault(g.cateid, ""), "cateid", g.cateid, "office", g.office,
                    "price", g.price, "data", ((Object[]) o)[3]));
        }
        return ok("", "data", data, "total", latest.size());
    }

    private Object info(Req r) {
        Goods g = goods.get(r.get("goodid"));
        if (g == null) return fail("未找到该商品");
        String url = baseUrl() + "page/goods/" + g.id;
        List<Object> acts = new ArrayList<>();
        for (int i = 0; i < g.acts.size(); i++)
            acts.add(m("name", g.acts.get(i), "url", url + "/a" + (i + 1), "goodid", g.id));
        double lat = r.real("lat"), lon = r.real("lon");
        List<String[]> shops = new ArrayList<>(g.shops);
        if (lat != 0 || lon != 0) shops.sort(Comparator.comparingDouble(s -> distance(lat, lon, s)));
        List<Object> near = new ArrayList<>();
        for (String[] s : shops)
            near.add(m("name", s[0], "address", s[1], "lat", Double.valueOf(s[2]), "lon", Double.valueOf(s[3])));
        return ok("", "data", m("name", g.name, "webUrl", url, "wechat", g.wechat,
                "video", g.media.contains("v") ? url + "/video" : "", "sina", g.media.contains("w") ? url + "/sina" : "",
                "activities", acts, "nearby", near));
    }

    /** Metres between a point and a shop. */
    static double distance(double lat, double lon, String[] s) {
        double la = Math.toRadians(Double.parseDouble(s[2]) - lat), lo = Math.toRadians(Double.parseDouble(s[3]) - lon);
        double a = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(Double.parseDouble(s[2]))) * Math.pow(Math.sin(lo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---- recognition ----

    private Object recognize(Req r) throws IOException {
        if (r.auth == null || r.auth.trim().isEmpty()) return m("retCode", 1001, "comment", "缺少授权信息");
        String data = new String(Base64.getMimeDecoder().decode(r.get("data")), StandardCharsets.UTF_8);
        Matcher c = Pattern.compile("collectionIds=([^&]*)").matcher(data);
        if (!c.find() || c.group(1).isEmpty()) return m("retCode", 1002, "comment", "未指定图集");
        if (r.image == null) return m("retCode", 1003, "comment", "缺少图片");
        BufferedImage im = ImageIO.read(new ByteArrayInputStream(r.image));
        if (im == null) return m("retCode", 1004, "comment", "图片无法解析");
        double[] sig = normalise(thumbnail(im));
        List<Object[]> hits = new ArrayList<>();
        for (String id : c.group(1).split(","))
            for (String goodid : atlas.getOrDefault(id, List.of())) {
                double d = sig == null ? 9 : difference(sig, normalise(targets.get(goodid)));
                if (d < MATCH) hits.add(new Object[]{d, goodid, id});
            }
        if (hits.isEmpty()) return m("retCode", 1005, "comment", "未能识别");
        hits.sort(Comparator.comparingDouble(h -> (Double) h[0]));
        List<Object> out = new ArrayList<>();
        for (Object[] h : hits)
            out.add(m("name", h[1], "collectionId", h[2], "score", Math.round((1 - (Double) h[0] / MATCH) * 100) / 100.0));
        return m("retCode", 0, "comment", "", "items", out);
    }

    /** Mean gray level of each of 16x16 cells. */
    static double[] thumbnail(BufferedImage im) {
        double[] sum = new double[N * N];
        int[] count = new int[N * N];
        int w = im.getWidth(), h = im.getHeight();
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int rgb = im.getRGB(x, y), k = y * N / h * N + x * N / w;
                sum[k] += (299 * (rgb >> 16 & 255) + 587 * (rgb >> 8 & 255) + 114 * (rgb & 255)) / 1000.0;
                count[k]++;
            }
        for (int k = 0; k < sum.length; k++) sum[k] /= Math.max(count[k], 1);
        return sum;
    }

    /** Zero mean, unit spread; null for a flat picture. */
    static double[] normalise(double[] v) {
        double mean = 0, var = 0;
        for (double x : v) mean += x / v.length;
        for (double x : v) var += (x - mean) * (x - mean) / v.length;
        double sd = Math.sqrt(var);
        if (sd < 1e-3 * (Math.abs(mean) + 1)) return null;
        double[] out = new double[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (v[i] - mean) / sd;
        return out;
    }

    static double difference(double[] a, double[] b) {
        double d = 0;
        for (int i = 0; i < a.length; i++) d += Math.abs(a[i] - b[i]) / a.length;
        return d;
    }

    // ---- images and pages ----

    /** A goods' target picture where it has one, else a picture drawn from the name; tinted by the name. */
    private Object image(String name) throws IOException {
        boolean known = goods.containsKey(name) || name.startsWith("c") && cateNames.containsKey(name.substring(1));
        for (String[] a : ads) known |= name.equals("ad" + a[0]);
        for (String[] a : searchItems) known |= name.equals("s" + a[0]);
        if (!known) return null;
        double[] t = targets.get(name);
        float hue = (name.hashCode() & 255) / 255f;
        BufferedImage im = new BufferedImage(8 * N, 8 * N, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8 * N; y++)
            for (int x = 0; x < 8 * N; x++) {
                double level = t != null ? t[y / 8 * N + x / 8] / 15 : (x + y) / 16 % 2 == 0 ? 0.9 : 0.6;
                im.setRGB(x, y, Color.HSBtoRGB(hue, 0.5f, (float) (0.1 + 0.9 * level)));
            }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(im, "png", bytes);
        return new Object[]{"image/png", bytes.toByteArray()};
    }

    /** page/goods/<id>[/video|/sina|/a<n>], page/ad/<id>, page/search/<id>: small HTML pages for the URLs this server names. */
    private Object page(String key) {
        String[] k = key.split("/");
        String title = null, text = "";
        if (k[0].equals("goods") && k.length > 1 && goods.containsKey(k[1])) {
            Goods g = goods.get(k[1]);
            title = g.name;
            text = g.office + " ￥" + g.price + " (" + g.plat + ")";
            if (k.length > 2) {
                if (k[2].equals("video") && g.media.contains("v")) text = "视频：" + g.name;
                else if (k[2].equals("sina") && g.media.contains("w")) text = "微博：" + g.office;
                else if (k[2].matches("a\\d+") && num(k[2].substring(1)) >= 1 && num(k[2].substring(1)) <= g.acts.size())
                    text = "活动：" + g.acts.get(num(k[2].substring(1)) - 1);
                else title = null;
            }
        } else if (k.length == 2) {
            for (String[] a : k[0].equals("ad") ? ads : k[0].equals("search") ? searchItems : List.<String[]>of())
                if (a[0].equals(k[1])) {
                    title = k[0].equals("ad") ? a[1] : a[2];
                    text = k[0].equals("ad") ? "" : a[4] + " " + a[5];
                }
        }
        if (title == null) return null;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
        return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- older API (clouds-web) ----

    private Object adList(Req r) {
        List<Object> data = new ArrayList<>();
        for (Object o : page(ads, 0, r.num("pagesize", ads.size()))) {
            String[] a = (String[]) o;
            data.add(m("id", a[0], "img", "/img/ad" + a[0] + ".png", "name", a[1], "url", baseUrl() + "page/ad/" + a[0]));
        }
        return m("success", true, "message", "", "data", data, "total", ads.size());
    }

    /** keywords: Base64 text (plain text that isn't Base64 is taken as it is); type 1 goods, 2 news; pn from 1; pz. */
    private Object search(Req r) {
        String raw = r.get("keywords").replaceAll("\\s", ""), key = r.get("keywords");
        if (raw.matches("[A-Za-z0-9+/]*={0,2}") && raw.length() % 4 == 0) {
            String decoded = new String(Base64.getDecoder().decode(raw), StandardCharsets.UTF_8);
            if (!decoded.contains("\uFFFD")) key = decoded;
        }
        key = key.trim().toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String[] s : searchItems)
            if (s[1].equals(r.get("type")) && (s[2] + " " + s[3] + " " + s[4]).toLowerCase().contains(key)) found.add(s);
        long pz = r.num("pz", 10);
        List<Object> data = new ArrayList<>();
        for (Object o : page(found, (r.num("pn", 1) - 1) * pz, pz)) {
            String[] s = (String[]) o;
            data.add(m("id", s[0], "title", s[2], "image", "/img/s" + s[0] + ".png", "source", s[3], "type", s[1],
                    "url", baseUrl() + "page/search/" + s[0], "company", s[4], "phone", s[5]));
        }
        return m("success", true, "message", "", "total", found.size(), "data", data);
    }
}
