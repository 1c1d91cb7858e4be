// Stand-in of the app's server: its photo store (upload tokens and Qiniu's form upload, as the Qiniu SDK sends it) and verification requests.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A photo is stored under a key the server grants with its token ("photo/&lt;qid&gt;/&lt;hex&gt;") and
 * served at "/" + key. A request needs six or more of the user's photos and waits (verified 3)
 * until a review approves (4) or rejects (2) it.
 */
public final class Verification {
    private static final String ACCESS_KEY = "renyu", BUCKET = "renyu-photo";
    private static final byte[] SECRET = Store.hex(40).getBytes(StandardCharsets.UTF_8);
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final int MIN_PHOTOS = 6, REJECTED = 2, WAITING = 3, APPROVED = 4;

    static void install(StubServer server) {
        server.on("/uploadv1/getToken", q -> grant(server.signedIn(q)));
        server.on("/", q -> upload(server, q.body));
        server.on("/userv1/verify", q -> submit(server.store, server.signedIn(q), q.need("pic")));
    }

    /** Test hook: approves or rejects the user's waiting request. */
    public static void review(StubServer server, String qid, boolean approve) {
        synchronized (server.store) {
            Store.User u = server.store.userByQid(qid);
            if (u == null || u.verified != WAITING) throw new IllegalStateException("no request of " + qid + " waits");
            u.verified = approve ? APPROVED : REJECTED;
        }
    }

    /** A key for the user's next photo and an upload token for that key alone, valid for an hour. */
    private static Object grant(Store.User u) {
        String key = "photo/" + u.qid + "/" + Store.hex(16);
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("token", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        return o;
    }

    /** The form upload: token, key and file in a multipart body; answered with key and hash, or Qiniu's error. */
    private static Object upload(StubServer server, byte[] body) {
        Map<String, byte[]> parts = multipart(body);
        String key = text(parts.get("key"));
        String[] token = text(parts.get("token")).split(":");
        if (token.length != 3 || !token[0].equals(ACCESS_KEY) || !token[1].equals(sign(token[2]))) return reply(401, "error", "bad token");
        JsonObject policy = JsonParser.parseString(text(Base64.getUrlDecoder().decode(token[2]))).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return reply(401, "error", "expired token");
        // The scope must equal "bucket:key" exactly in this stub, whereas Qiniu also accepts a
        // scope of the bucket name alone, which lets one token upload under any key; tokens from
        // grant always carry a key, so they never reach that case.
        if (!policy.get("scope").getAsString().equals(BUCKET + ":" + key)) return reply(403, "error", "key doesn't match with scope");
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) return reply(400, "error", "file is empty");
        String path = "/" + key, type = file.length > 3 && file[1] == 'P' && file[2] == 'N' ? "image/png" : "image/jpeg";
        server.store.files.put(path, file);
        server.on(path, q -> new StubServer.Raw(type, file));
        return reply(200, "key", key, "hash", etag(file));
    }

    private static Object submit(Store store, Store.User u, String pic) {
        if (u.verified == WAITING) throw new StubServer.Refusal(409, "已添加审核");
        if (u.verified == APPROVED) throw new StubServer.Refusal(409, "已通过审核");
        JsonArray photos = JsonParser.parseString(pic).getAsJsonArray();
        if (photos.size() < MIN_PHOTOS) throw new StubServer.Refusal(400, "至少添加6张图片");
        for (JsonElement photo : photos) {
            JsonElement url = photo.getAsJsonObject().get("url");
            String path = url == null ? "" : URI.create(url.getAsString()).getPath();
            if (!path.startsWith("/photo/" + u.qid + "/") || !store.files.containsKey(path)) throw new StubServer.Refusal(400, "图片未上传");
        }
        u.verifypic = pic;
        u.verified = WAITING;
        return new JsonObject();
    }

    /** A JSON reply of the photo store (fields in name, value pairs) with its request id. */
    private static StubServer.Raw reply(int status, String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) o.addProperty(fields[i], fields[i + 1]);
        return new StubServer.Raw("application/json", o.toString().getBytes(StandardCharsets.UTF_8)).header("X-Reqid", Store.hex(16)).status(status);
    }

    /** The parts of a multipart/form-data body by name; the boundary is its first line. */
    private static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String raw = new String(body, StandardCharsets.ISO_8859_1);  // one char per byte, so indices match
        int eol = raw.indexOf("\r\n");
        if (!raw.startsWith("--") || eol < 0) return parts;
        String delimiter = "\r\n" + raw.substring(0, eol);
        for (int at = eol + 2, end; (end = raw.indexOf(delimiter, at)) >= 0; at = end + delimiter.length() + 2) {
            int head = raw.indexOf("\r\n\r\n", at);
            if (head < 0 || head > end) break;
            Matcher m = NAME.matcher(raw.substring(at, head));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, head + 4, end));
        }
        return parts;
    }

    /** Qiniu's etag: 0x16 and the SHA-1 of up to 4 MB, else 0x96 and the SHA-1 of the 4 MB blocks' SHA-1s. */
    static String etag(byte[] data) {
        int block = 4 << 20;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(data.length <= block ? 0x16 : 0x96);
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            blocks.write(sha1(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))), 0, 20);
        }
        byte[] hashes = blocks.toByteArray();
        out.write(hashes.length == 20 ? hashes : sha1(hashes), 0, 20);
        return b64(out.toByteArray());
    }

    private static byte[] sha1(byte[] data) {
        try { return MessageDigest.getInstance("SHA-1").digest(data); } catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
    }

    private static String b64(byte[] data) { return Base64.getUrlEncoder().encodeToString(data); }

    private static String text(byte[] data) { return data == null ? "" : new String(data, StandardCharsets.UTF_8); }
}
