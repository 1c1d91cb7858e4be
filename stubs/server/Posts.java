// Stand-in of the app's server: posts with images, likes, paid photos and comments, seeded from stubs/server/seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

/** Posts (type 9: a paid photo), who liked and who paid for each, comments and the follow graph (fans, follows, follow, user search); lists are paged by offset. */
final class Posts {
    static final int PAGE = 10, COMMENT_PAGE = 20;

    static final class Img { String originalUrl = ""; int width, height; }
    static final class Post {
        String pid = "", qid = "", pcontent = "", insert_time = "";
        int type, fee, tagid;
        List<Img> imgs = new ArrayList<>();
        Set<String> praisers = new HashSet<>();
    }
    static final class Comment { String rid = "", pid = "", qid = "", rcontent = "", ruid = ""; long insert_time; }
    static final class Pay { String pid = "", qid = ""; long time; }
    static final class Follow { String qid = "", fid = ""; long time; }   // qid follows fid since time (seconds)

    private final StubServer server;
    private final Store store;
    final List<Post> posts;
    final List<Comment> comments;
    final List<Pay> pays;
    final List<Follow> follows;
    private long lastRid;

    Posts(StubServer server) {
        this.server = server;
        store = server.store;
        posts = store.list("posts", Post.class);
        comments = store.list("comments", Comment.class);
        pays = store.list("pays", Pay.class);
        follows = store.list("follows", Follow.class);
        for (Comment c : comments) lastRid = Math.max(lastRid, Long.parseLong(c.rid));
    }

    void routes() {
        server.on("/weibov1/timeline", q -> { Store.User me = server.signedIn(q); List<Post> all = newestFirst(p -> true);
            return new StubServer.Page(page(all, q, me), all.size()); });
        server.on("/weibov1/list", q -> { Store.User me = server.signedIn(q); return wrap(q, me, me, newestFirst(p -> p.qid.equals(me.qid))); });
        server.on("/weibov1/tagList", q -> { Store.User me = server.signedIn(q); String tag = q.need("tag");
            return wrap(q, me, null, newestFirst(p -> String.valueOf(p.tagid).equals(tag))); });
        server.on("/weibov1/detail", this::detail);
        server.on("/weibov1/praise", q -> praise(q, true));
        server.on("/weibov1/unpraise", q -> praise(q, false));
        server.on("/weibov1/addComment", this::addComment);
        server.on("/weibov1/delComment", this::delComment);
        server.on("/userv1/getFans", q -> users(q, true));
        server.on("/userv1/getFollows", q -> users(q, false));
        server.on("/userv1/follow", this::follow);
        server.on("/userv1/search", this::search);
        for (Post p : posts) for (Img i : p.imgs) image(i.originalUrl, png(i, p.pid.hashCode()));  // each image: a small checkered PNG of its shape
        for (Store.User u : store.users) if (!u.photo.isEmpty()) image(u.photo, png(new Img(), u.qid.hashCode()));  // each seeded avatar too
    }

    private void image(String url, byte[] png) {
        server.on(URI.create(url).getPath(), q -> new StubServer.Raw("image/png", png));
    }

    private List<Post> newestFirst(java.util.function.Predicate<Post> which) {
        return posts.stream().filter(which).sorted(Comparator.comparing((Post p) -> p.insert_time).reversed()).collect(Collectors.toList());
    }

    private JsonArray page(List<Post> list, StubServer.Req q, Store.User me) {
        int offset = q.has("offset") ? Integer.parseInt(q.get("offset")) : 0;
        JsonArray out = new JsonArray();
        for (Post p : list.subList(Math.min(offset, list.size()), Math.min(offset + PAGE, list.size()))) out.add(post(p, me, false));
        return out;
    }

    /** A list with its owner's counts and income (paid photos of theirs), when it has an owner. */
    private JsonObject wrap(StubServer.Req q, Store.User me, Store.User owner, List<Post> list) {
        JsonObject w = new JsonObject();
        w.add("data", page(list, q, me));
        w.addProperty("count", list.size());
        if (owner != null) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            float all = 0, day = 0;
            for (Pay pay : pays) {
                Post p = post(pay.pid);
                if (p == null || !p.qid.equals(owner.qid)) continue;
                all += p.fee;
                if (new SimpleDateFormat("yyyy-MM-dd").format(new Date(pay.time)).equals(today)) day += p.fee;
            }
            w.addProperty("relation", 5);
            w.addProperty("foucuscount", follows.stream().filter(f -> f.qid.equals(owner.qid)).count());
            w.addProperty("foucusedcount", follows.stream().filter(f -> f.fid.equals(owner.qid)).count());
            w.addProperty("allpaycount", all);
            w.addProperty("daypaycount", day);
            w.add("userinfo", user(owner.qid));
        }
        return w;
    }

    private Object detail(StubServer.Req q) {
        Store.User me = server.signedIn(q);
        JsonObject d = post(existing(q.need("pid")), me, true);
        JsonArray page = d.getAsJsonArray("comment"), out = new JsonArray();
        int start = (Math.max(1, q.has("page") ? Integer.parseInt(q.get("page")) : 1) - 1) * COMMENT_PAGE;
        for (int i = start; i < Math.min(start + COMMENT_PAGE, page.size()); i++) out.add(page.get(i));
        d.add("comment", out);
        JsonObject wrap = new JsonObject();
        wrap.add("data", d);
        return wrap;
    }

    private Object praise(StubServer.Req q, boolean add) {
        Store.User me = server.signedIn(q);
        Post p = existing(q.need("pid"));
        if (add ? !p.praisers.add(me.qid) : !p.praisers.remove(me.qid)) throw new StubServer.Refusal(409, add ? "已经赞过了" : "还没有赞过");
        return new JsonObject();
    }

    /** The comment comes as JSON in "content": pid, rcontent and, for a reply, ruid. */
    private Object addComment(StubServer.Req q) {
        Store.User me = server.signedIn(q);
        JsonObject in = JsonParser.parseString(q.need("content")).getAsJsonObject();
        Post p = existing(in.has("pid") ? in.get("pid").getAsString() : "");
        String text = in.has("rcontent") ? in.get("rcontent").getAsString().trim() : "";
        if (text.isEmpty()) throw new StubServer.Refusal(400, "评论内容不能为空");
        Comment c = new Comment();
        c.ruid = in.has("ruid") ? in.get("ruid").getAsString() : "";
        if (!c.ruid.isEmpty() && store.userByQid(c.ruid) == null) throw new StubServer.Refusal(404, "用户不存在");
        c.rid = String.valueOf(++lastRid);
        c.pid = p.pid;
        c.qid = me.qid;
        c.rcontent = text;
        c.insert_time = System.currentTimeMillis();
        comments.add(c);
        return comment(c);
    }

    private Object delComment(StubServer.Req q) {
        Store.User me = server.signedIn(q);
        Comment c = comments.stream().filter(x -> x.rid.equals(q.need("rid"))).findFirst()
                .orElseThrow(() -> new StubServer.Refusal(404, "评论不存在"));
        if (!c.qid.equals(me.qid) && !post(c.pid).qid.equals(me.qid)) throw new StubServer.Refusal(403, "只能删除自己的评论");
        comments.remove(c);
        return new JsonObject();
    }

    Post post(String pid) { return posts.stream().filter(p -> p.pid.equals(pid)).findFirst().orElse(null); }

    /** A user's ("userid", else the signed-in one's) fans or follows as of "time" (seconds), newest first. */
    private Object users(StubServer.Req q, boolean fans) {
        Store.User me = server.signedIn(q), of = q.has("userid") ? store.userByQid(q.get("userid")) : me;
        if (of == null) throw new StubServer.Refusal(404, "用户不存在");
        long asOf = q.has("time") ? Long.parseLong(q.get("time")) : Long.MAX_VALUE;
        JsonArray list = new JsonArray();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (f.time > asOf || !(fans ? f.fid : f.qid).equals(of.qid)) continue;
            Store.User u = store.userByQid(fans ? f.qid : f.fid);
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.qid);
            o.addProperty("name", u.nick_name);
            o.addProperty("photo", u.photo);
            o.addProperty("sexy", u.sexy);
            o.addProperty("verified", u.verified);
            o.addProperty("relation", relation(me.qid, u.qid));
            o.addProperty("fdcount", follows.stream().filter(x -> x.fid.equals(u.qid)).count());
            list.add(o);
        }
        JsonObject w = new JsonObject();
        w.addProperty("count", list.size());
        w.add("list", list);
        return w;
    }

    private Object follow(StubServer.Req q) {
        Store.User me = server.signedIn(q), u = store.userByQid(q.need("userid"));
        if (u == null) throw new StubServer.Refusal(404, "用户不存在");
        if (u == me) throw new StubServer.Refusal(400, "不能关注自己");
        if (follows(me.qid, u.qid)) throw new StubServer.Refusal(409, "已经关注了");
        Follow f = new Follow();
        f.qid = me.qid;
        f.fid = u.qid;
        f.time = System.currentTimeMillis() / 1000;
        follows.add(f);
        return new JsonObject();
    }

    /** Users whose nickname holds "keyword", ten from "offset" on, with their relation to the searcher. */
    private Object search(StubServer.Req q) {
        Store.User me = server.signedIn(q);
        String key = q.need("keyword").toLowerCase(Locale.ROOT);
        int offset = q.has("offset") ? Integer.parseInt(q.get("offset")) : 0;
        List<Store.User> found = store.users.stream().filter(u -> u.nick_name.toLowerCase(Locale.ROOT).contains(key)).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (Store.User u : found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE, found.size()))) {
            JsonObject o = user(u.qid);
            o.addProperty("relation", relation(me.qid, u.qid));
            out.add(o);
        }
        JsonObject w = new JsonObject();
        w.addProperty("usercount", found.size());
        w.add("user", out);
        return w;
    }

    private boolean follows(String qid, String fid) { return follows.stream().anyMatch(f -> f.qid.equals(qid) && f.fid.equals(fid)); }

    /** UserInfo's relation of me to the user: 5 myself, 4 both follow, 2 I follow, 3 they follow me, 1 neither. */
    private int relation(String me, String qid) {
        boolean out = follows(me, qid), in = follows(qid, me);
        return me.equals(qid) ? 5 : out && in ? 4 : out ? 2 : in ? 3 : 1;
    }


    private Post existing(String pid) {
        Post p = post(pid);
        if (p == null) throw new StubServer.Refusal(404, "动态不存在");
        return p;
    }

    /** A post as the viewer sees it: liked and paid are theirs. The detail names its lists imsg and comment. */
    private JsonObject post(Post p, Store.User me, boolean detail) {
        JsonObject o = new JsonObject();
        o.addProperty("pid", p.pid);
        o.addProperty("qid", p.qid);
        o.add("user", user(p.qid));
        o.addProperty("pcontent", p.pcontent);
        o.addProperty("insert_time", p.insert_time);
        o.addProperty("type", p.type);
        o.addProperty("fee", p.fee);
        o.addProperty("tagid", p.tagid);
        o.addProperty("praisecount", p.praisers.size());
        o.addProperty("priased", p.praisers.contains(me.qid) ? 1 : 0);
        long paid = pays.stream().filter(x -> x.pid.equals(p.pid)).count();
        o.addProperty("paycount", paid);
        o.addProperty("payed", pays.stream().anyMatch(x -> x.pid.equals(p.pid) && x.qid.equals(me.qid)) ? 1 : 0);
        o.add(detail ? "imsg" : "imgs", Store.GSON.toJsonTree(p.imgs));
        JsonArray list = new JsonArray();
        for (Comment c : comments) if (c.pid.equals(p.pid)) list.add(comment(c));
        o.addProperty("commentcount", list.size());
        if (detail) o.add("comment", list);
        return o;
    }

    private JsonObject comment(Comment c) {
        JsonObject o = Store.GSON.toJsonTree(c).getAsJsonObject();
        o.add("user", user(c.qid));
        if (!c.ruid.isEmpty()) { JsonArray r = new JsonArray(); r.add(user(c.ruid)); o.add("ruser", r); }
        return o;
    }

    /** What others may see of a user. */
    private JsonObject user(String qid) {
        Store.User u = store.userByQid(qid);
        JsonObject o = new JsonObject();
        o.addProperty("qid", qid);
        o.addProperty("nick_name", u == null ? "" : u.nick_name);
        o.addProperty("show_name", u == null ? "" : u.show_name);
        o.addProperty("photo", u == null ? "" : u.photo);
        o.addProperty("sexy", u == null ? 0 : u.sexy);
        o.addProperty("verified", u == null ? 0 : u.verified);
        o.addProperty("verifypic", u == null ? "" : u.verifypic);
        o.addProperty("birthdate", u == null ? "" : u.birthdate);
        o.addProperty("height", u == null ? 0 : u.height);
        o.addProperty("weight", u == null ? 0 : u.weight);
        return o;
    }

    private static byte[] png(Img img, int seed) {
        int w = (img.width == 0 ? 480 : img.width) / 4, h = (img.height == 0 ? 480 : img.height) / 4, cell = 8;
        Color a = Color.getHSBColor((seed & 0xff) / 255f, 0.5f, 0.95f), b = a.darker().darker();
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        for (int y = 0; y < h; y += cell) for (int x = 0; x < w; x += cell) {
            g.setColor(((x + y) / cell) % 2 == 0 ? a : b);
            g.fillRect(x, y, cell, cell);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(bi, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }
}
