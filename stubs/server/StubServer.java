// Stand-in of the app's server for local runs and tests: an in-memory HTTP server on 127.0.0.1.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StubServer {
    /** A refusal, answered as {"errno":errno,"errmsg":message} with HTTP 200. */
    public static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int errno;
        public Refusal(int errno, String errmsg) { super(errmsg); this.errno = errno; }
    }

    /** A reply written as is instead of the JSON envelope. */
    public static final class Raw {
        final String type; final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        int status = 200;
        public Raw(String type, byte[] body) { this.type = type; this.body = body; }
        public Raw header(String name, String value) { headers.put(name, value); return this; }
        public Raw status(int code) { status = code; return this; }
    }

    /** Data with a "count" beside it in the envelope (for lists). */
    public static final class Page {
        final Object data; final int count;
        public Page(Object data, int count) { this.data = data; this.count = count; }
    }

    /** The request: its fields (from the query string and a form body) and its raw body. */
    public static final class Req {
        final Map<String, String> params = new HashMap<>();
        public byte[] body = new byte[0];
        public boolean has(String name) { return !get(name).isEmpty(); }
        public String get(String name) { String v = params.get(name); return v == null ? "" : v.trim(); }
        /** The field's value; a missing or empty one is refused with 400. */
        public String need(String name) { if (has(name)) return get(name); throw new Refusal(400, "参数错误"); }
    }

    /** One endpoint: returns the envelope's data (any Gson-writable object, a Page or a Raw) or throws a Refusal. */
    public interface Handler { Object handle(Req req); }

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7E]{6,20}");
    private static final String CHECK_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String PRIVACY = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私政策</title></head>"
            + "<body><h1>隐私政策</h1>"
            + "<p>我们会保存您的账号信息（手机号、昵称、头像、身高体重等），仅用于登录和展示您的个人资料，不会提供给第三方。</p>"
            + "<p>我们会保存您的运动数据（步数、里程、时长等），用于统计和展示您的运动记录，您可以随时联系我们删除这些数据。</p>"
            + "</body></html>";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new java.util.concurrent.ConcurrentHashMap<>();
    final Store store;

    private StubServer(HttpServer http, ExecutorService pool, Store store) { this.http = http; this.pool = pool; this.store = store; }

    public static StubServer start() {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        try {
            Store store = Store.load(Paths.get("stubs/server/seed.json"));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
            StubServer server = new StubServer(http, pool, store);
            server.routes();
            http.createContext("/", server::dispatch);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String origin() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Test hook: the last SMS code issued for the phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) { Store.Sms s = store.sms.get(phone); return s == null ? null : s.code; }
    }

    /** Test hook: the text drawn in the check-code image with that key (until it is used), or null. */
    public String checkCodeAnswer(String codeKey) {
        synchronized (store) { return store.checkCodes.get(codeKey); }
    }

    /** Test hook: the feedback texts the user has sent, oldest first. */
    public List<String> feedback(String qid) {
        synchronized (store) { return new ArrayList<>(store.feedback.getOrDefault(qid, Collections.emptyList())); }
    }

    /** Test hook: the bytes served at the path, or null. */
    public byte[] file(String path) {
        synchronized (store) { return store.files.get(path); }
    }

    /** Registers an endpoint at an exact path. */
    public void on(String path, Handler handler) { routes.put(path, handler); }

    private void routes() {
        on("/loginv1/login", this::login);
        on("/loginv1/getsmscode", this::getSmsCode);
        on("/loginv1/getcheckcode", this::getCheckCode);
        on("/loginv1/register", this::register);
        on("/loginv1/findpass", this::findPass);
        on("/loginv1/updatepass", this::updatePass);
        on("/userv1/feedback", this::feedback);
        on("/userv1/updateInfo", this::updateInfo);
        on("/userv1/uploadAvatar", this::uploadAvatar);
        on("/appv1/checkVersion", this::checkVersion);
        on("/weibov1/getPostFlag", q -> { signedIn(q); return new JsonObject(); });
        for (String path : store.files.keySet()) on(path, q -> new Raw("application/vnd.android.package-archive", store.files.get(path)));
        Posts posts = new Posts(this);
        posts.routes();
        new Income(this, posts).routes();
        on("/sportv1/getSportDetail", this::sportDetail);
        Verification.install(this);
        on("/index/privacy", q -> new Raw("text/html; charset=utf-8", PRIVACY.getBytes(StandardCharsets.UTF_8)));
    }

    private Object login(Req q) {
        Store.User u;
        if (q.has("username") || q.has("password")) {
            String phone = q.need("username"), password = q.need("password");
            u = existing(phone);
            if (!password.equals(u.password)) throw new Refusal(401, "密码错误");
        } else {
            String phone = q.need("phone"), code = q.need("sms_code");
            u = existing(phone);
            store.checkSms(phone, code);
            store.spendSms(phone);
        }
        return store.signIn(u);
    }

    private Object getSmsCode(Req q) {
        String phone = q.get("phone");
        if (!PHONE.matcher(phone).matches()) throw new Refusal(400, "手机号格式错误");
        if (store.liveSms(phone) != null) {
            if (!q.has("code_key") || !q.has("check_code")) throw new Refusal(1001, "请输入图形验证码");
            String text = store.checkCodes.get(q.get("code_key"));
            if (text == null || !text.equalsIgnoreCase(q.get("check_code"))) throw new Refusal(1002, "图形验证码错误");
            store.checkCodes.remove(q.get("code_key"));
        }
        store.issueSms(phone);
        return new JsonObject();
    }

    private Object getCheckCode(Req q) {
        String text = Store.pick(CHECK_CHARS, 4), key = Store.hex(24);
        store.checkCodes.put(key, text);
        return new Raw("image/png", png(text)).header("Code-Key", key);
    }

    private Object register(Req q) {
        String phone = q.need("phone"), code = q.need("sms_code"), password = q.need("password");
        if (store.userByPhone(phone) != null) throw new Refusal(409, "该手机号已注册");
        store.checkSms(phone, code);
        checkPassword(password);
        store.spendSms(phone);
        return store.signIn(store.addUser(phone, password));
    }

    private Object findPass(Req q) {
        String phone = q.need("phone"), code = q.need("sms_code"), password = q.need("password");
        Store.User u = existing(phone);
        store.checkSms(phone, code);
        checkPassword(password);
        store.spendSms(phone);
        u.password = password;
        return new JsonObject();
    }

    private Object updatePass(Req q) {
        String oldPass = q.need("oldpass"), password = q.need("password");
        Store.User u = signedIn(q);
        if (!oldPass.equals(u.password)) throw new Refusal(401, "原密码错误");
        checkPassword(password);
        u.password = password;
        return new JsonObject();
    }

    private Object feedback(Req q) {
        Store.User u = signedIn(q);
        String content = q.get("content");
        if (content.isEmpty()) throw new Refusal(400, "请输入描述");
        store.feedback.computeIfAbsent(u.qid, k -> new ArrayList<>()).add(content);
        return new JsonObject();
    }

    /** Changes the profile fields sent (nick_name, birthdate, sexy, height, weight); answers the user. */
    private Object updateInfo(Req q) {
        Store.User u = signedIn(q);
        String name = q.get("nick_name"), birth = q.get("birthdate");
        if (q.params.containsKey("nick_name") && (name.isEmpty() || name.length() > 28)) throw new Refusal(400, "昵称长度不正确");
        if (q.params.containsKey("birthdate") && !birth.matches("(19|20)\\d\\d-\\d{1,2}-\\d{1,2}")) throw new Refusal(400, "生日格式错误");
        int sexy = number(q, "sexy", 1, 2, u.sexy), height = number(q, "height", 100, 250, u.height), weight = number(q, "weight", 30, 200, u.weight);
        if (q.params.containsKey("nick_name")) u.nick_name = u.show_name = name;
        if (q.params.containsKey("birthdate")) u.birthdate = birth;
        u.sexy = sexy;
        u.height = height;
        u.weight = weight;
        return u;
    }

    /** The field as a whole number from min to max; the old value when it is not sent. */
    private static int number(Req q, String name, int min, int max, int old) {
        if (!q.params.containsKey(name)) return old;
        int v = q.get(name).matches("\\d{1,4}") ? Integer.parseInt(q.get(name)) : -1;
        if (v < min || v > max) throw new Refusal(400, "参数错误");
        return v;
    }

    /** Keeps the request body as the user's new avatar, served at the path of its URL; answers the user. */
    private Object uploadAvatar(Req q) {
        Store.User u = signedIn(q);
        if (q.body.length == 0) throw new Refusal(400, "请选择图片");
        String path = "/files/avatar/" + u.qid + "_" + Store.hex(8) + ".jpg";
        byte[] image = q.body;
        store.files.put(path, image);
        on(path, r -> new Raw("image/jpeg", image));
        u.photo = "https://www.service.example" + path;
        return u;
    }

    /** The newest version record of the app type asked for. */
    private Object checkVersion(Req q) {
        String type = q.need("type");
        return store.versions.stream().filter(v -> String.valueOf(v.type).equals(type))
                .max(Comparator.comparingInt(v -> v.vcode)).orElseThrow(() -> new Refusal(404, "暂无版本信息"));
    }

    /** A user's sport ({@code userid}, else the signed-in user's) for any signed-in user: see SportData.detail. */
    private Object sportDetail(Req q) {
        Store.User u = signedIn(q);
        if (q.has("userid")) u = store.userByQid(q.get("userid"));
        if (u == null) throw new Refusal(404, "用户不存在");
        return store.sport.detail(q, u.qid);
    }

    /** The user whose {@code qid} and current {@code token} the request carries. */
    Store.User signedIn(Req q) {
        Store.User u = store.userByQid(q.need("qid"));
        if (u == null || !q.need("token").equals(u.token)) throw new Refusal(405, "请重新登录");
        return u;
    }

    private Store.User existing(String phone) {
        Store.User u = store.userByPhone(phone);
        if (u == null) throw new Refusal(404, "用户不存在");
        return u;
    }

    private static void checkPassword(String password) {
        if (!PASSWORD.matcher(password).matches()) throw new Refusal(400, "密码限制为6-20位数字、英文或字符");
    }

    private static byte[] png(String text) {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));  // plain light background, dark text
        g.fillRect(0, 0, 100, 40);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0x1E2A44));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < text.length(); i++) g.drawString(text.substring(i, i + 1), 8 + i * 22, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        Raw reply;
        try {
            Handler handler = routes.get(ex.getRequestURI().getPath());
            if (handler == null) { status = 404; throw new Refusal(404, "接口不存在"); }
            Req q = new Req();
            q.body = readAll(ex.getRequestBody());
            addForm(q.params, ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) addForm(q.params, new String(q.body, StandardCharsets.UTF_8));
            Object data;
            synchronized (store) { data = handler.handle(q); }
            reply = data instanceof Raw ? (Raw) data : envelope(200, "ok", data);
            status = reply.status;
        } catch (Refusal r) {
            reply = envelope(r.errno, r.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope(500, "服务器错误：" + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
    }

    private static Raw envelope(int errno, String errmsg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errmsg);
        if (errno == 200) {
            Page page = data instanceof Page ? (Page) data : null;
            Object d = page != null ? page.data : data;
            o.add("data", d == null ? new JsonObject() : Store.GSON.toJsonTree(d));
            if (page != null) o.addProperty("count", page.count);
        }
        return new Raw(JSON, Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void addForm(Map<String, String> into, String form) throws IOException {
        if (form == null) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
