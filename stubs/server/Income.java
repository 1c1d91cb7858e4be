// Stand-in of the app's server: a user's income from paid photos (Posts' payments), withdrawals and the bill list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Each payment for a user's paid photo is income (bill type 1) to its owner and a payment (type 3)
 * by its payer; a withdrawal is type 2. The withdrawable amount is the income less the withdrawals.
 */
final class Income {
    static final int INCOME = 1, TAKE = 2, PAY = 3;

    static final class Cash { String qid = "", account = "", fullname = ""; BigDecimal fee = BigDecimal.ZERO; long time; }
    private static final class Bill { final int type; final BigDecimal fee; final long time;
        Bill(int type, BigDecimal fee, long time) { this.type = type; this.fee = fee; this.time = time; } }

    private final StubServer server;
    private final Posts posts;
    final List<Cash> cashes;

    Income(StubServer server, Posts posts) {
        this.server = server;
        this.posts = posts;
        cashes = server.store.list("cashes", Cash.class);
    }

    void routes() {
        server.on("/payv1/getCanCash", q -> canCash(server.signedIn(q).qid));
        server.on("/payv1/cash", this::cash);
        server.on("/payv1/getBill", this::bill);
    }

    /** The user's records, newest first. */
    private List<Bill> bills(String qid) {
        List<Bill> out = new ArrayList<>();
        for (Posts.Pay pay : posts.pays) {
            Posts.Post p = posts.post(pay.pid);
            if (p == null) continue;
            if (p.qid.equals(qid)) out.add(new Bill(INCOME, BigDecimal.valueOf(p.fee), pay.time));
            if (pay.qid.equals(qid)) out.add(new Bill(PAY, BigDecimal.valueOf(p.fee), pay.time));
        }
        for (Cash c : cashes) if (c.qid.equals(qid)) out.add(new Bill(TAKE, c.fee, c.time));
        out.sort(Comparator.comparingLong((Bill b) -> b.time).reversed());
        return out;
    }

    private BigDecimal canCash(String qid) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Bill b : bills(qid)) {
            if (b.type == INCOME) sum = sum.add(b.fee);
            if (b.type == TAKE) sum = sum.subtract(b.fee);
        }
        return sum;
    }

    private Object cash(StubServer.Req q) {
        Store.User me = server.signedIn(q);
        BigDecimal fee;
        try { fee = new BigDecimal(q.need("fee")); } catch (NumberFormatException e) { throw new StubServer.Refusal(400, "金额格式错误"); }
        if (fee.signum() <= 0) throw new StubServer.Refusal(400, "提现金额须大于0");
        if (!q.has("account")) throw new StubServer.Refusal(400, "请输入支付宝账号");
        if (!q.has("fullname")) throw new StubServer.Refusal(400, "请输入支付宝姓名");
        if (fee.compareTo(canCash(me.qid)) > 0) throw new StubServer.Refusal(1101, "可提现金额不足");
        Cash c = new Cash();
        c.qid = me.qid;
        c.account = q.get("account");
        c.fullname = q.get("fullname");
        c.fee = fee;
        c.time = System.currentTimeMillis();
        cashes.add(c);
        return new JsonObject();
    }

    /** A page of ten records from "offset", with their number as billcount [{cou}]. */
    private Object bill(StubServer.Req q) {
        List<Bill> all = bills(server.signedIn(q).qid);
        int offset = q.has("offset") ? Integer.parseInt(q.get("offset")) : 0;
        JsonArray page = new JsonArray();
        for (Bill b : all.subList(Math.min(offset, all.size()), Math.min(offset + Posts.PAGE, all.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("qid", q.get("qid"));
            o.addProperty("fee", b.fee);
            o.addProperty("type", b.type);
            o.addProperty("insert_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(b.time)));
            page.add(o);
        }
        JsonObject count = new JsonObject(), w = new JsonObject();
        count.addProperty("cou", all.size());
        w.add("bill", page);
        w.add("billcount", new JsonArray());
        w.getAsJsonArray("billcount").add(count);
        return w;
    }
}
