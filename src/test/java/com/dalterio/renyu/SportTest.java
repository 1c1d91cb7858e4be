/*
 * Checks the sport screens against one user's seeded activity on the StubServer. Expected numbers
 * are recomputed from the same seed file, whose daily pattern repeats back from today. They are
 * compared with what the home list, day cards, week and month charts, and heart-rate chart show.
 * Screens are opened with a sport_type extra, and the RecyclerViewPager is measured and laid out
 * by hand before its current page is read. pull() sends a scripted drag to load the previous week
 * or month or to run into the end of the data.
 */
package com.dalterio.renyu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterio.renyu.model.SportDetailInfo;
import com.dalterio.renyu.model.SportInfo;
import com.dalterio.renyu.model.SportWrap;
import com.dalterio.renyu.model.StaticInfo;
import com.dalterio.renyu.ui.HeartRateActivity;
import com.dalterio.renyu.ui.SportChartActivity;
import com.dalterio.renyu.ui.SportDetailActivity;
import com.dalterio.renyu.ui.adapter.SportChartAdapter;
import com.dalterio.renyu.ui.widget.BandPullToRefreshRecyclerView;
import com.dalterio.renyu.ui.widget.CustomBubbleChart;
import com.dalterio.renyu.ui.widget.SportHomeView;
import com.dalterio.renyu.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportTest extends ServerTest {
    /**
     * Both values are fixed when the class loads, so a run that crosses midnight still compares
     * against the earlier day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * The Monday of the current week, or today itself on a Monday; the day cards start here.
     */
    private static final LocalDate MONDAY = TODAY.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

    @Before
    public void signInSeedUser() throws Exception {
        // Runs before each test so that the session holds the seed user whose data seeded() reads.
        signIn("13800000001", "abc123");
    }

    /** A field of the seeded day of user 10001 (its pattern repeats back from today). */
    private static int seeded(LocalDate day, String field) throws Exception {
        JsonArray pattern = JsonParser.parseReader(new FileReader("stubs/server/seed.json")).getAsJsonObject()
                .getAsJsonObject("sport").getAsJsonObject("10001").getAsJsonArray("pattern");
        // The index is the day's distance back from today, modulo the pattern length. With seven
        // entries, a day ten days ago uses entry 3, and today always uses entry 0.
        return pattern.get((int) (ChronoUnit.DAYS.between(day, TODAY) % pattern.size())).getAsJsonObject().get(field).getAsInt();
    }

    private static int seededSum(LocalDate from, LocalDate to, String... fields) throws Exception {
        int sum = 0;
        // Both ends are included, and every named field of every day is added. Monday to Wednesday
        // with steps and runs sums six values.
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            for (String f : fields) {
                sum += seeded(d, f);
            }
        }
        return sum;
    }

    private static <T extends Activity> T open(Class<T> screen, int type, Intent intent) throws Exception {
        // sport_type picks what the screen shows; these tests use 1 for steps, 2 for sleep and 3
        // for the sitting chart.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("sport_type", type);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits for the first reply to fill the pager.
        await(() -> pager(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static RecyclerViewPager pager(Activity activity) {
        return (RecyclerViewPager) activity.findViewById(R.id.viewpager);
    }

    /** The page in view, after the pager has settled. */
    private static View page(Activity activity) {
        RecyclerViewPager pager = pager(activity);
        // A fixed 480 by 700 measure and layout give the pager child views. The holder at the
        // current position then exists and is bound when it is looked up.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 700);
        return pager.findViewHolderForAdapterPosition(pager.getCurrentPosition()).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags the pager's pull view by dx pixels, as a finger would. */
    private static void pull(Activity activity, float dx) {
        BandPullToRefreshRecyclerView view = (BandPullToRefreshRecyclerView) activity.findViewById(R.id.pull_pager);
        long t = SystemClock.uptimeMillis();
        // A rightward drag starts 10 pixels from the left edge and a leftward one 10 pixels from
        // the right edge, at half height, so the whole path stays inside the view.
        float x = dx > 0 ? 10 : view.getWidth() - 10, y = view.getHeight() / 2f;
        for (int i = 0; i <= 12; i++) {
            // Sends thirteen events 20 ms apart: a down, eleven moves and an up. Each move adds
            // dx/11 to x, so the last move and the up both sit at the full dx; for 400 that is
            // steps of about 36 pixels.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x + dx * Math.min(i, 11) / 11, y, 0));
        }
    }

    @Test
    public void homeShowsTodaysSportAndOpensDetailsAndHeartRate() throws Exception {
        // A bare Activity hosts the home view, so the screens it starts are read from this host's
        // queue.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SportHomeView home = (SportHomeView) LayoutInflater.from(host).inflate(R.layout.layout_home_sport, null);
        host.setContentView(home);
        // The view fetches its data only when load() is called.
        home.load();
        ListView list = (ListView) home.findViewById(R.id.sport_list);
        await(() -> list.getAdapter().getCount() == 9);
        SportInfo steps = (SportInfo) list.getAdapter().getItem(0);
        // Steps shown count walking and running together.
        int todaySteps = seeded(TODAY, "stepnum") + seeded(TODAY, "runnum");
        assertEquals(todaySteps, steps.sportNum);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(todaySteps + "步", text(row, R.id.tv_sport_num));
        // The percent is integer division against a goal of 8000; for example, 6000 steps give
        // 75%.
        assertEquals(todaySteps * 100 / 8000 + "%", text(row, R.id.tv_sport_percent));
        assertEquals("已记录运动120天", text(home, R.id.tv_sport_count));

        // Position 1 opens the detail screen for sleep, whose current card is for today.
        list.performItemClick(row, 1, 1);
        SportDetailActivity sleep = next(host, SportDetailActivity.class);
        await(() -> pager(sleep).getAdapter().getItemCount() > 0);
        assertEquals(TODAY.toString(), text(page(sleep), R.id.refresh_time));

        home.findViewById(R.id.heart_rate).performClick();
        HeartRateActivity heart = next(host, HeartRateActivity.class);
        CustomBubbleChart chart = (CustomBubbleChart) heart.findViewById(R.id.chart1);
        // The chart holds 14 values. Laying it out and drawing it onto a bitmap makes the axes
        // compute their labels before they are read.
        assertEquals(14, chart.getData().getYValCount());
        chart.layout(0, 0, 480, 600);
        chart.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));
        String[] zones = heart.getResources().getStringArray(R.array.HeartRateActiveArray);
        int[] rates = {89, 106, 124, 142, 160, 178};
        // Each of the six left-axis labels is a zone name from the string array, and each
        // right-axis label is the matching rate above.
        for (int i = 0; i < 6; i++) {
            assertEquals(zones[i], chart.getAxisLeft().getFormattedLabel(i));
            assertEquals(String.valueOf(rates[i]), chart.getAxisRight().getFormattedLabel(i));
        }
    }

    @Test
    public void dayCardsPullToThePreviousAndNextWeek() throws Exception {
        SportDetailActivity steps = open(SportDetailActivity.class, 1, new Intent());
        // Cards run from Monday to today inclusive, for example three on a Wednesday.
        int days = (int) ChronoUnit.DAYS.between(MONDAY, TODAY) + 1;
        assertEquals(days, pager(steps).getAdapter().getItemCount());
        View card = page(steps);
        assertEquals(TODAY.toString(), text(card, R.id.refresh_time));
        int todaySteps = seeded(TODAY, "stepnum") + seeded(TODAY, "runnum");
        assertEquals(todaySteps + "步", text(card, R.id.tv_sport_num));
        assertEquals("目标8000步", text(card, R.id.tv_sport_dest_value));
        // The score reads +10 once today's steps reach the 8000 goal and 0 below it.
        assertEquals(todaySteps >= 8000 ? "+10" : "0", text(card, R.id.tv_score));

        // Moves to the first card and lays the pager out again so the pull starts at its left end.
        pager(steps).scrollToPosition(0);
        page(steps);
        pull(steps, 400);
        // Pulling right at the first card adds the previous week's seven cards in front, and the
        // card in view becomes the Sunday before this Monday.
        await(() -> pager(steps).getAdapter().getItemCount() == days + 7);
        assertEquals(MONDAY.minusDays(1).toString(), text(page(steps), R.id.refresh_time));

        // After the seven new cards, index days + 6 is the last card, today. Pulling left past it
        // asks for later data and gets the no-more-data toast, and the count stays the same.
        pager(steps).scrollToPosition(days + 6);
        page(steps);
        pull(steps, -400);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(days + 7, pager(steps).getAdapter().getItemCount());
        // The right action opens the chart screen, which starts with one page for the current
        // Monday-to-Sunday week.
        steps.findViewById(R.id.txt_right_action).performClick();
        SportChartActivity chart = next(steps, SportChartActivity.class);
        await(() -> pager(chart).getAdapter().getItemCount() == 1);
        assertEquals(MONDAY.format(DateTimeFormatter.ofPattern("MM月dd日")) + "-" + MONDAY.plusDays(6).format(DateTimeFormatter.ofPattern("MM月dd日")),
                text(page(chart), R.id.refresh_time));

        SportDetailActivity sleep = open(SportDetailActivity.class, 2, new Intent());
        // Sleep is deep plus shallow minutes shown in hours. The expected text uses the app's own
        // CalendarHelper, so the test does not fix its rounding.
        int sleepMinutes = seeded(TODAY, "deepsleepnum") + seeded(TODAY, "shallowsleepnum");
        assertEquals(com.dalterio.renyu.presenter.CalendarHelper.formatNumber(sleepMinutes / 60f) + "小时",
                text(page(sleep), R.id.tv_sport_num));
    }

    @Test
    public void weekAndMonthChartsShowBarsGoalTotalsAndComparison() throws Exception {
        SportChartActivity week = open(SportChartActivity.class, 1, new Intent());
        View page = page(week);
        CombinedChart chart = (CombinedChart) page.findViewById(R.id.chart1);
        ArrayList<Float> bars = new ArrayList<>();
        // Bars are read in order from the first bar data set, one per weekday starting on Monday.
        for (Entry e : chart.getData().getBarData().getDataSets().get(0).getYVals()) {
            bars.add(e.getVal());
        }
        for (int i = 0; i < 7; i++) {
            LocalDate d = MONDAY.plusDays(i);
            // Days after today are expected as empty bars of 0, and the rest as steps plus runs
            // from the seed.
            assertEquals(d.isAfter(TODAY) ? 0f : seeded(d, "stepnum") + seeded(d, "runnum"), bars.get(i), 0f);
        }
        // The first point of the line data is the 8000-step goal.
        assertEquals(8000f, chart.getData().getLineData().getDataSets().get(0).getYVals().get(0).getVal(), 0f);
        int steps = seededSum(MONDAY, TODAY, "stepnum", "runnum");
        // This week counts only up to today, while the previous week counts all seven days.
        int before = seededSum(MONDAY.minusDays(7), MONDAY.minusDays(1), "stepnum", "runnum");
        // Integer division truncates toward zero, so 9000 against 10000 gives -10. The label adds
        // a plus sign only above 0.
        int delta = (steps - before) * 100 / before;
        assertEquals(String.valueOf(steps), text(page.findViewById(R.id.total_item3), R.id.total_value));
        assertEquals("本周较上周：" + (delta > 0 ? "+" : "") + delta + "%", text(page, R.id.item2));

        // The right action switches to the month chart, which has one column per day of the
        // current month.
        week.findViewById(R.id.txt_right_action).performClick();
        await(() -> ((CombinedChart) page(week).findViewById(R.id.chart1)).getData().getXValCount() == YearMonth.now().lengthOfMonth());
        assertEquals(TODAY.withDayOfMonth(1).toString(), text(page(week), R.id.refresh_time));
        // Pulling right adds the previous month as a second page and shows that month's first day.
        pull(week, 400);
        await(() -> pager(week).getAdapter().getItemCount() == 2);
        assertEquals(TODAY.withDayOfMonth(1).minusMonths(1).toString(), text(page(week), R.id.refresh_time));

        // January and April are checked against 31 and 30 columns, and two Februaries against 29
        // and 28, one of them in a leap year.
        for (YearMonth month : new YearMonth[]{YearMonth.of(TODAY.getYear(), 1), YearMonth.of(2024, 2), YearMonth.of(2025, 2), YearMonth.of(TODAY.getYear(), 4)}) {
            Calendar time = Calendar.getInstance();
            // The chart is asked for the month directly through month_mode and a time in epoch
            // seconds on day 10 of that month.
            time.set(month.getYear(), month.getMonthValue() - 1, 10);
            SportChartActivity chartOf = open(SportChartActivity.class, 3, new Intent().putExtra("month_mode", true)
                    .putExtra("time", (int) (time.getTimeInMillis() / 1000)));
            assertEquals(month.lengthOfMonth(),
                    ((CombinedChart) page(chartOf).findViewById(R.id.chart1)).getData().getXValCount());
        }
    }

    @Test
    public void sittingHoursKeepTheirFractionAndAZeroGoalGivesZeroPercent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SportDetailInfo info = new SportDetailInfo();
        info.date = MONDAY.toString();
        info.mData = new ArrayList<>();
        info.mSportStatic = new ArrayList<>();
        StaticInfo stat = new StaticInfo();
        // 150 sitting minutes should read as 2.5 hours, so the conversion must keep the half
        // rather than truncate to 2.
        stat.sittimenums = 150;
        // Binding has to get through a comparison rate that is not a number.
        stat.sitcomparerate = "N/A";
        info.mSportStatic.add(stat);
        RecyclerView parent = new RecyclerView(host);
        // Type 3 with one static entry. The first holder is created and bound directly, without a
        // pager or the server.
        SportChartAdapter adapter = new SportChartAdapter(host, parent, 3);
        adapter.replaceInfo(info);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("2.5小时", text(((RecyclerView.ViewHolder) holder).itemView.findViewById(R.id.total_item1), R.id.total_value));

        SportWrap wrap = new SportWrap();
        // No goal is set on the wrap, so every converted item's percent must come out 0 while the
        // step count passes through unchanged.
        wrap.stepnum = 5000;
        wrap.sitnum = 3;
        for (SportInfo s : wrap.convertList()) {
            assertEquals(0, s.percente);
        }
        assertTrue(wrap.getSportInfo(SportWrap.SPORT_ID_STEP).sportNum == 5000);
    }
}
