// Stand-in of the app's server: the users' sport days, seeded relative to today, and their totals by day, week or month.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.*;

/** Sport days per user, kept in memory. Callers hold the store's lock. */
final class SportData {
    /** A day's totals, in SportWrap's names. */
    static final String[] FIELDS = {"stepnum", "stepcalorie", "stepmeters", "runnum", "runcalorie", "runmeters", "runtime",
            "shallowsleepnum", "deepsleepnum", "awake", "suspend", "sitnum", "sittimenum", "sitcalorie",
            "floormeters", "bikenum", "drivenum", "qdnum"};
    /** StaticInfo's totals: its name and the day's field summed. */
    private static final String[][] TOTALS = {{"stepnums", "stepnum"}, {"stepmeters", "stepmeters"},
            {"stepcalories", "stepcalorie"}, {"runcalories", "runcalorie"}, {"runtimes", "runtime"}, {"runnums", "runnum"},
            {"runmeters", "runmeters"}, {"sitnums", "sitnum"}, {"sittimenums", "sittimenum"}, {"sitcalories", "sitcalorie"},
            {"awakes", "awake"}, {"deepsleepnums", "deepsleepnum"}, {"shallowsleepnums", "shallowsleepnum"}};
    /** StaticInfo's averages per recorded day. */
    private static final String[][] AVERAGES = {{"astepcalories", "stepcalorie"}, {"aruncalorie", "runcalorie"},
            {"ashallowsleepnum", "shallowsleepnum"}, {"adeepsleepnum", "deepsleepnum"}, {"aawake", "awake"}};
    /** Points of a goal reached on a day. */
    static final int SCORE = 10;
    private static final String DEFAULT_GOALS = "{\"stepDestNum\":8000,\"sleepDestNum\":480,\"sitDestNum\":6}";

    final Map<String, Map<String, JsonObject>> days = new HashMap<>();  // qid -> "yyyy-MM-dd" -> the day's totals
    final Map<String, JsonObject> goals = new HashMap<>();              // qid -> stepDestNum, sleepDestNum, sitDestNum

    /** Seeds each user's last "days" days up to today: the day k days back gets pattern[k % pattern size]. */
    SportData(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            JsonArray pattern = u.getAsJsonArray("pattern");
            goals.put(e.getKey(), u.getAsJsonObject("goals"));
            Map<String, JsonObject> mine = days.computeIfAbsent(e.getKey(), k -> new HashMap<>());
            Calendar day = dayOf(System.currentTimeMillis());
            for (int k = 0; k < u.get("days").getAsInt(); k++, day.add(Calendar.DAY_OF_MONTH, -1)) {
                mine.put(fmt(day), pattern.get(k % pattern.size()).getAsJsonObject());
            }
        }
    }

    /**
     * The user's sport for the period holding {@code time} (seconds): with type 0 the week's days
     * (Monday first) up to today, each with its statistics against the day before; with type 1 (a
     * week) or 2 (a month) its recorded days and one entry of its statistics against the period
     * before. The count is the user's recorded days.
     */
    Object detail(StubServer.Req q, String qid) {
        int type = q.has("type") ? Integer.parseInt(q.get("type")) : 0;
        Calendar start = dayOf(Long.parseLong(q.need("time")) * 1000L);
        int n = 7;
        if (type == 2) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            n = start.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        }
        Calendar prev = (Calendar) start.clone();
        prev.add(type == 2 ? Calendar.MONTH : Calendar.DAY_OF_MONTH, type == 2 ? -1 : -7);
        JsonArray data = new JsonArray(), stats = new JsonArray();
        long today = dayOf(System.currentTimeMillis()).getTimeInMillis();
        Calendar d = (Calendar) start.clone();
        for (int i = 0; i < n && d.getTimeInMillis() <= today; i++, d.add(Calendar.DAY_OF_MONTH, 1)) {
            if (type == 0) {
                Calendar before = (Calendar) d.clone();
                before.add(Calendar.DAY_OF_MONTH, -1);
                data.add(day(qid, d));
                stats.add(stats(qid, d, 1, before, 1));
            } else if (recorded(qid, d) != null) {
                data.add(day(qid, d));
            }
        }
        if (type != 0) stats.add(stats(qid, start, n, prev, type == 2 ? prev.getActualMaximum(Calendar.DAY_OF_MONTH) : 7));
        JsonObject out = new JsonObject();
        out.addProperty("date", fmt(start));
        out.add("mData", data);
        out.add("mSportStatic", stats);
        return new StubServer.Page(out, days.getOrDefault(qid, Collections.emptyMap()).size());
    }

    private JsonObject recorded(String qid, Calendar day) {
        return days.getOrDefault(qid, Collections.emptyMap()).get(fmt(day));
    }

    private JsonObject goals(String qid) {
        return goals.getOrDefault(qid, JsonParser.parseString(DEFAULT_GOALS).getAsJsonObject());
    }

    /** The day as SportWrap reads it: its totals (0 when none was recorded), the goals and, when recorded, the points of each goal. */
    private JsonObject day(String qid, Calendar d) {
        JsonObject rec = recorded(qid, d), o = new JsonObject();
        for (String f : FIELDS) o.addProperty(f, rec == null ? 0 : num(rec, f));
        for (Map.Entry<String, JsonElement> g : goals(qid).entrySet()) o.add(g.getKey(), g.getValue());
        o.addProperty("rzcalorie", num(o, "stepcalorie") + num(o, "runcalorie") + num(o, "sitcalorie"));
        o.addProperty("id", qid + "-" + fmt(d));
        o.addProperty("userId", qid);
        o.addProperty("time", fmt(d));
        o.addProperty("uploadtime", d.getTimeInMillis() / 1000 + 12 * 3600);
        if (rec != null) {
            o.addProperty("stepscore", num(o, "stepnum") + num(o, "runnum") >= num(o, "stepDestNum") ? SCORE : 0);
            o.addProperty("sleepscore", num(o, "deepsleepnum") + num(o, "shallowsleepnum") >= num(o, "sleepDestNum") ? SCORE : 0);
            o.addProperty("sitscore", num(o, "sitnum") <= num(o, "sitDestNum") ? SCORE : 0);
        }
        return o;
    }

    /** StaticInfo of n days from {@code from}: totals, averages and rates of goals reached per recorded day, and changes against the prevN days from {@code prev}. */
    private JsonObject stats(String qid, Calendar from, int n, Calendar prev, int prevN) {
        Map<String, Integer> cur = sums(qid, from, n), last = sums(qid, prev, prevN);
        int count = cur.get("days");
        JsonObject s = new JsonObject();
        for (String[] t : TOTALS) s.addProperty(t[0], cur.get(t[1]));
        for (String[] a : AVERAGES) s.addProperty(a[0], count == 0 ? 0 : cur.get(a[1]) / count);
        for (String r : new String[]{"step", "sleep", "sit", "run"}) {
            s.addProperty(r + "rate", count == 0 ? 0 : cur.get(r + "Done") * 100 / count);
        }
        s.addProperty("stepcomparerate", change(cur, last, "steps"));
        s.addProperty("runcomparerate", change(cur, last, "runmeters"));
        s.addProperty("sleepcomparerate", change(cur, last, "sleep"));
        s.addProperty("sitcomparerate", last.get("days") == 0 ? "N/A" : String.valueOf(cur.get("sitnum") - last.get("sitnum")));
        return s;
    }

    /** Sums of the recorded days among n from {@code from}: each field, steps (walk and run), sleep, and the count of days, of days each goal was reached and of days with running. */
    private Map<String, Integer> sums(String qid, Calendar from, int n) {
        Map<String, Integer> sum = new HashMap<>();
        for (String k : new String[]{"days", "steps", "sleep", "stepDone", "sleepDone", "sitDone", "runDone"}) sum.put(k, 0);
        for (String f : FIELDS) sum.put(f, 0);
        Calendar d = (Calendar) from.clone();
        for (int i = 0; i < n; i++, d.add(Calendar.DAY_OF_MONTH, 1)) {
            JsonObject rec = recorded(qid, d);
            if (rec == null) continue;
            JsonObject day = day(qid, d);
            for (String f : FIELDS) sum.merge(f, num(day, f), Integer::sum);
            sum.merge("days", 1, Integer::sum);
            sum.merge("steps", num(day, "stepnum") + num(day, "runnum"), Integer::sum);
            sum.merge("sleep", num(day, "deepsleepnum") + num(day, "shallowsleepnum"), Integer::sum);
            sum.merge("stepDone", num(day, "stepscore") > 0 ? 1 : 0, Integer::sum);
            sum.merge("sleepDone", num(day, "sleepscore") > 0 ? 1 : 0, Integer::sum);
            sum.merge("sitDone", num(day, "sitscore") > 0 ? 1 : 0, Integer::sum);
            sum.merge("runDone", num(day, "runmeters") > 0 ? 1 : 0, Integer::sum);
        }
        return sum;
    }

    /** The change in percent (whole, signed) of a sum against the period before; "N/A" when that had none. */
    private static String change(Map<String, Integer> cur, Map<String, Integer> last, String key) {
        return last.get(key) == 0 ? "N/A" : String.valueOf((cur.get(key) - last.get(key)) * 100 / last.get(key));
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static Calendar dayOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static String fmt(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
