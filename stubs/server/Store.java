// Stand-in of the app's server for local runs and tests: its in-memory data, seeded from stubs/server/seed.json.
package server;

import com.google.gson.*;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;

/** Users, SMS codes and check codes, kept in memory. Callers hold the store's lock. */
final class Store {
    static final long SMS_LIFE_MS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Writes data objects; a user's password never leaves the server. */
    static final Gson GSON = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaringClass() == User.class && f.getName().equals("password");
        }
        @Override public boolean shouldSkipClass(Class<?> c) { return false; }
    }).create();

    static final class User {
        String qid = "", phone = "", password = "", nick_name = "", photo = "", birthdate = "", show_name = "", token = "";
        int height, weight, sexy;
        long insert_time;
        String verifypic = "";
        int verified;
        String Q = "", T = "";
    }

    /** An app version record; its file is served at the path of its downloadUrl. */
    static final class Version {
        String id = "", vid = "", inserttime = "", content = "", downloadUrl = "";
        int type, vcode, status, forceup, forceshow;
    }

    static final class Sms {
        final String code = pick("0123456789", 6);
        long issuedAt = System.currentTimeMillis();
        boolean used;
    }

    final JsonObject seed;
    final List<User> users;
    final Map<String, Sms> sms = new HashMap<>();            // phone -> last code issued
    final Map<String, String> checkCodes = new HashMap<>();  // code key -> text drawn, until used
    final Map<String, List<String>> feedback = new HashMap<>(); // qid -> texts sent, oldest first
    final List<Version> versions;
    final Map<String, byte[]> files = new HashMap<>();       // path -> bytes served there
    final SportData sport;

    static Store load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    Store(JsonObject seed) {
        this.seed = seed;
        users = list("users", User.class);
        sport = new SportData(seed.has("sport") ? seed.getAsJsonObject("sport") : new JsonObject());
        for (User u : users) {
            if (u.show_name.isEmpty()) u.show_name = u.nick_name;
            if (u.insert_time == 0) u.insert_time = System.currentTimeMillis();
        }
        versions = list("versions", Version.class);
        for (Version v : versions) {  // a small stand-in for each version's APK
            StringBuilder apk = new StringBuilder();
            while (apk.length() < 40000) apk.append("renyu ").append(v.vid).append(" apk\n");
            files.put(java.net.URI.create(v.downloadUrl).getPath(), apk.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The seed's list {@code name} read as {@code type} objects; empty when the seed has none. */
    <T> List<T> list(String name, Class<T> type) {
        List<T> out = new ArrayList<>();
        JsonArray items = seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
        for (JsonElement e : items) out.add(GSON.fromJson(e, type));
        return out;
    }

    User userByPhone(String phone) { return users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null); }

    User userByQid(String qid) { return users.stream().filter(u -> u.qid.equals(qid)).findFirst().orElse(null); }

    User addUser(String phone, String password) {
        long last = 10000;
        for (User o : users) if (o.qid.matches("\\d{1,18}")) last = Math.max(last, Long.parseLong(o.qid));
        User u = new User();
        u.qid = String.valueOf(last + 1);
        u.phone = phone;
        u.password = password;
        u.nick_name = u.show_name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.insert_time = System.currentTimeMillis();
        users.add(u);
        return u;
    }

    /** Issues fresh per-login credentials. */
    User signIn(User u) {
        u.token = u.qid + "." + hex(32);
        u.Q = hex(32);
        u.T = hex(48);
        return u;
    }

    Sms liveSms(String phone) {
        Sms s = sms.get(phone);
        return s != null && !s.used && System.currentTimeMillis() - s.issuedAt < SMS_LIFE_MS ? s : null;
    }

    void issueSms(String phone) { sms.put(phone, new Sms()); }

    /** Refuses a wrong, used or expired code; {@link #spendSms} consumes it once every other check passed. */
    void checkSms(String phone, String code) {
        Sms s = sms.get(phone);
        if (s == null || s.used || !s.code.equals(code)) throw new StubServer.Refusal(402, "验证码错误");
        if (System.currentTimeMillis() - s.issuedAt >= SMS_LIFE_MS) throw new StubServer.Refusal(403, "验证码已过期");
    }

    void spendSms(String phone) { sms.get(phone).used = true; }

    static String hex(int digits) { return pick("0123456789abcdef", digits); }

    static String pick(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }
}
