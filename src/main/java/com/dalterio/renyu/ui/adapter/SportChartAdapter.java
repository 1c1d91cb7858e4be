/*
 * Fills a RecyclerView with one chart card per SportDetailInfo, for the sport type fixed at
 * construction, in either week or month mode. bindChart builds the x-axis labels, either week
 * names from resources or the day numbers of the month of info.date. It then keys each day's
 * SportInfo by day index and hands both to ChartViewHolder. The holder writes summary texts and a
 * combined bar and line chart for sleep, steps or sitting. The adapter's monthMode is copied into
 * the holder on every bind, so setMonthMode must be called before the list is refreshed.
 */
package com.dalterio.renyu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dalterio.renyu.R;
import com.dalterio.renyu.common.PatternValueFormatter;
import com.dalterio.renyu.presenter.CalendarHelper;
import com.dalterio.renyu.lib.net.AppLog;
import com.dalterio.renyu.model.SleepInfo;
import com.dalterio.renyu.model.SportDetailInfo;
import com.dalterio.renyu.model.SportInfo;
import com.dalterio.renyu.model.SportWrap;
import com.dalterio.renyu.model.StaticInfo;
import com.dalterio.renyu.util.DateUtils;
import com.dalterio.renyu.util.UiUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportChartAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * Cards in display order, with the newest inserted at index 0.
     */
    private List<SportDetailInfo> details;
    private int sportType;
    /**
     * Controls day indexing, labels, label skipping and bar width. It is read only at bind time.
     */
    private boolean monthMode;

    public SportChartAdapter(Context context, RecyclerView recyclerView, int type) {
        this.context = context;
        details = new ArrayList<>();
        this.recyclerView = recyclerView;
        this.sportType = type;
    }

    /**
     * Keys each upload's SportInfo by day of month in month mode, or by day of week otherwise.
     * Later uploads on the same day overwrite earlier ones. The chart looks up keys 1 through
     * entryCount, so an index outside that range is never drawn.
     */
    private Map<Integer, SportInfo> buildSportMap(List<SportWrap> data) {
        final Map<Integer, SportInfo> map = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            SportWrap wrap = data.get(i);
            SportInfo info = wrap.getSportInfo(sportType);
            // uploadtime is in seconds. Multiplying by 1000L keeps the product in long arithmetic,
            // so 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
            long millis = wrap.uploadtime * 1000L;
            int index = monthMode ? CalendarHelper.getDayOfMonth(CalendarHelper.toCalendar(millis)) : CalendarHelper.getDayOfWeek(CalendarHelper.toCalendar(millis));
            map.put(index, info);
        }
        return map;
    }


    /**
     * Returns labels "1".."n", one per day of the given 1-based month of the given year.
     */
    private String[] createDayLabels(int year, int monthIdx) {
        // The label count becomes the chart's entry count, so February of a leap year gives 29
        // slots.
        int dayCount = DateUtils.getMonthDays(year, monthIdx);
        String[] labels = new String[dayCount];
        for (int i = 0; i < dayCount; i++) {
            labels[i] = String.valueOf(i + 1);
        }
        return labels;
    }


    private String[] weekLabels() {
        // The length of this array sets the number of slots in week mode.
        return context.getResources().getStringArray(R.array.SportWeek);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChartHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChart((ChartViewHolder) holder, position);
    }

    public void addInfoFirst(SportDetailInfo info) {
        // notifyDataSetChanged rebinds every card, not just the inserted one.
        details.add(0, info);
        notifyDataSetChanged();
    }

    /**
     * entryCount and a fresh CombinedData are stored on the holder before bindData runs, because
     * the bar and line builders read both. items stays null when there is no data, and that null
     * drives the no-data text.
     */
    public void bindChart(ChartViewHolder holder, int position) {
        SportDetailInfo info = details.get(position);
        String[] labels;
        if (monthMode) {
            String monthStr = info.date;
            long t = DateUtils.parseDate(monthStr, "yyyy-MM-dd");
            // Calendar.MONTH is 0-based, so adding 1 gives the 1-based month that createDayLabels
            // expects.
            int month_idx = CalendarHelper.toCalendar(t).get(Calendar.MONTH) + 1;
            labels = createDayLabels(CalendarHelper.toCalendar(t).get(Calendar.YEAR), month_idx);
        } else {
            labels = weekLabels();
        }
        holder.entryCount = labels.length;
        holder.combinedData = new CombinedData(labels);
        Map<Integer, SportInfo> items = null;
        if (info.mData != null && !info.mData.isEmpty()) {
            items = buildSportMap(info.mData);
        }
        holder.setMonthMode(monthMode);
        // In month mode every other label is skipped so that about 30 day numbers fit, while week
        // mode shows all labels.
        holder.setLabelSkip(monthMode ? 1 : 0);
        holder.bindData(info, items);
    }



    public void replaceInfo(SportDetailInfo info) {
        // The list then holds exactly one card.
        details.clear();
        addInfoFirst(info);
    }

    public void setMonthMode(boolean monthMode) {
        // Does not notify the adapter, so the change only shows on the next bind.
        this.monthMode = monthMode;
    }

    public ChartViewHolder createChartHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.activity_barchart, null);
        return new ChartViewHolder(context, convertView,sportType);
    }

    /**
     * Holds one chart card. Its state (entryCount, combinedData, monthMode) is overwritten by the
     * adapter on each bind, so it reflects only the last bound item.
     */
    public static class ChartViewHolder extends RecyclerView.ViewHolder {

        protected View itemView;
        protected Context context;
        private CombinedChart chart;
        private CombinedData combinedData;
        /**
         * Colors for the two stacks of a sleep bar, in the same order as each entry's
         * float[]{deep, shallow}.
         */
        private int[] barColors = new int[]{0xFF54CC24, 0xFF8EFF61};
        private int entryCount;
        private boolean monthMode;
        private int sportType;
        private ViewGroup legendLayout;
        private TextView refreshTimeView;
        private ImageView leftArrow;
        private ImageView rightArrow;
        private View totalContainer;
        private View totalItem1;
        private View totalItem2;
        private View totalItem3;
        private TextView item1Text;
        private TextView item2Text;
        private TextView item3Text;

        public ChartViewHolder(Context context, View convertView, int sportType) {
            super(convertView);
            this.context = context;
            this.itemView = convertView;
            this.sportType = sportType;
            // The chart is set up as a static picture: touch, zoom and legend are off, both Y axes
            // are hidden, and only the bottom X labels are drawn.
            chart = (CombinedChart) convertView.findViewById(R.id.chart1);
            chart.setDescription("");
            chart.setPinchZoom(false);
            chart.setDrawBarShadow(false);
            chart.setDrawGridBackground(false);
            chart.setTouchEnabled(false);
            chart.setScaleEnabled(false);
            chart.getLegend().setEnabled(false);
            XAxis xax = chart.getXAxis();
            xax.setDrawLabels(true);
            xax.setDrawAxisLine(false);
            xax.setPosition(XAxis.XAxisPosition.BOTTOM);
            xax.setGridColor(0xFF2E3552);
            xax.setTextColor(0xFF81879D);
            xax.setYOffset(-5f);
            xax.setTextSize(12f);
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setEnabled(false);
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);
            legendLayout = (ViewGroup) convertView.findViewById(R.id.legend);
            refreshTimeView = (TextView) convertView.findViewById(R.id.refresh_time);
            leftArrow = (ImageView) convertView.findViewById(R.id.left_arrow);
            rightArrow = (ImageView) convertView.findViewById(R.id.right_arrow);
            totalContainer = convertView.findViewById(R.id.container_total);
            totalItem1 = convertView.findViewById(R.id.total_item1);
            totalItem2 = convertView.findViewById(R.id.total_item2);
            totalItem3 = convertView.findViewById(R.id.total_item3);
            item1Text = (TextView) convertView.findViewById(R.id.item1);
            item2Text = (TextView) convertView.findViewById(R.id.item2);
            item3Text = (TextView) convertView.findViewById(R.id.item3);
        }

        /**
         * Going through Float.toString rounds the shortest decimal form rather than the float's
         * full binary expansion. For example, 0.675f reads as "0.675" and rounds half-up to 0.68.
         */
        private float roundTwoDecimals(float d) {
            BigDecimal bd = new BigDecimal(Float.toString(d));
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bd.floatValue();
        }

        /**
         * Draws one bar per slot i at x = i, with its value read from key i + 1, and 0 for days
         * without data. With no items the dataset is empty.
         */
        private BarData makeBarData(int color, Map<Integer, SportInfo> items) {
            ArrayList<BarEntry> entries1 = new ArrayList<>();
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < entryCount; i++) {
                    float val = 0.0f;
                    if (items.containsKey(i + 1)) {
                        val = items.get(i + 1).sportNum;
                    }
                    entries1.add(new BarEntry(val, i));
                }
            }
            BarDataSet sportNums = new BarDataSet(entries1, "Company A");

            if (!monthMode) { //按周查看  调整bar宽度
                sportNums.setBarSpacePercent(35f);
            }
            sportNums.setDrawValues(false);
            sportNums.setColor(color);
            ArrayList<BarDataSet> sets = new ArrayList<>();
            sets.add(sportNums);
            ArrayList<String> labels = new ArrayList<>();
            for (int i = 0; i < entryCount; i++) {
                labels.add(i + 1 + "");
            }
            return new BarData(labels, sets);
        }

        /**
         * Returns whichever entry the HashMap iterates first, which need not be the lowest day. It
         * returns null on an empty map.
         */
        private SportInfo firstSportInfo(Map<Integer, SportInfo> items) {
            for (Map.Entry<Integer, SportInfo> entry : items.entrySet()) {
                return entry.getValue();
            }
            return null;
        }

        /**
         * Colors everything after the last full-width colon "："; if there is none, lastIndexOf
         * gives -1 and the whole text is colored. The first target is sized at its first
         * occurrence and the others at their last, so equal hour and minute values such as 7 and 7
         * still size two different spots. A textSize of -1 skips sizing. Each target must appear
         * in the text.
         */
        private CharSequence buildSpannedText(String text, int color, int textSize, String... targets) {
            SpannableString sp = new SpannableString(text);
            int color_val = context.getResources().getColor(color);
            int startIndex = text.lastIndexOf("：") + 1;
            int endIndex = text.length();
            sp.setSpan(new ForegroundColorSpan(color_val), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (textSize != -1) {
                for (int i = 0; i < targets.length; i++) {
                    String target = targets[i];
                    int index = 0;
                    if (i == 0) {
                        index = text.indexOf(target);
                    } else {
                        index = text.lastIndexOf(target);
                    }
                    int end = index + target.length();
                    setAbsoluteSize(sp, index, end, textSize);
                }
            }
            return sp;
        }

        /**
         * "N/A" is returned unchanged, and any other value must parse as an integer. Positive
         * values get a "+" prefix, so "12" becomes "+12%" for steps, while "-3" becomes "-3次" for
         * sitting. Other sport types return an empty string.
         */
        private String delta(String src) {
            if (!src.equals("N/A")) {
                int deltaV = Integer.valueOf(src);
                String prefix = deltaV > 0 ? "+" : "";
                switch (sportType) {
                    case SportWrap.SPORT_ID_STEP: {
                        src = prefix + src + "%";
                        break;
                    }
                    case SportWrap.SPORT_ID_LONG_SIT: {
                        src = prefix + src + "次";
                        break;
                    }
                    default:
                        src = "";
                }
            }
            return src;
        }

        private void setAbsoluteSize(SpannableString sp, int start, int end, int size) {
            // The true flag makes the size density-independent pixels rather than raw pixels.
            sp.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Every call makes the shared totals container visible. showSleep is the one place that
         * hides it again.
         */
        private void showTotal(View container, String lable, CharSequence value) {
            totalContainer.setVisibility(View.VISIBLE);
            TextView lbView = (TextView) container.findViewById(R.id.total_lable);
            TextView valView = (TextView) container.findViewById(R.id.total_value);
            lbView.setText(lable);
            valView.setText(value);
        }

        /**
         * Month mode shows the raw date string, and week mode shows the start date and the date
         * six days later.
         */
        private void showDateRange(SportDetailInfo info) {
            String start = info.date;
            long startTime = DateUtils.parseDate(start, "yyyy-MM-dd");
            String timeStr = null;
            if (monthMode) {
                timeStr = start;
            } else {
                timeStr = DateUtils.formatDate(startTime, "MM月dd日");
                // six days after the start of the week
                String end = DateUtils.formatDate(startTime + 518400000L, "MM月dd日");
                timeStr = timeStr + "-" + end;
            }
            refreshTimeView.setText(timeStr);
        }

        /**
         * Only the first statistics entry is used, so mSportStatic must not be empty. For a sport
         * type not listed here, only the date range is updated.
         */
        private void bindData(SportDetailInfo info, Map<Integer, SportInfo> items) {
            StaticInfo stat = info.mSportStatic.get(0);
            showDateRange(info);
            switch (sportType) {
                case SportWrap.SPORT_ID_SLEEP: {
                    showSleep(stat, items);
                    break;
                }
                case SportWrap.SPORT_ID_STEP: {
                    showSteps(stat, items);
                    break;
                }
                case SportWrap.SPORT_ID_LONG_SIT: {
                    showSitting(stat, items);
                    break;
                }
            }
        }

        private void showSleep(StaticInfo stat, Map<Integer, SportInfo> items) {
            legendLayout.setVisibility(View.VISIBLE);
            totalContainer.setVisibility(View.GONE);
            TextView deepSleepLable = (TextView) legendLayout.findViewById(R.id.tv_deep_sleep);
            TextView shallowSleepLable = (TextView) legendLayout.findViewById(R.id.tv_shallow_sleep);
            // The chart still receives empty datasets below; the white paint and message are what
            // show when no data is present.
            if (items == null || items.isEmpty()) {
                tintChartPaint();
                chart.setNoDataText(context.getString(R.string.chart_empty_tip, "睡眠"));
            }
            // Deep and shallow shares are taken of their sum. For example, 180 deep and 240
            // shallow give 0.42857 and 0.57143, which round to 0.43 and 0.57 and display as 43 and
            // 57. When the sum is 0, both rates stay 0 and no division happens.
            int allSleep = stat.deepsleepnums + stat.shallowsleepnums;
            int averageSleep = stat.ashallowsleepnum + stat.adeepsleepnum;
            float arate = 0.0f;
            float srate = 0.0f;
            if (allSleep > 0) {
                arate = (float) stat.deepsleepnums / allSleep;
                srate = (float) stat.shallowsleepnums / allSleep;
                AppLog.debug("WMSRecyclerViewAdapter", "浅睡平均值 src arate：" + arate);
                AppLog.debug("WMSRecyclerViewAdapter", "浅睡平均值 src srate：" + srate);
                arate = roundTwoDecimals(arate);
                srate = roundTwoDecimals(srate);
                AppLog.debug("WMSRecyclerViewAdapter", "深睡平均值 dest arate：" + arate);
                AppLog.debug("WMSRecyclerViewAdapter", "浅睡平均值 dest srate：" + srate);
                arate = arate * 100;
                srate = srate * 100;
            }

            // The int cast truncates whatever fraction is left after the ×100 scaling.
            deepSleepLable.setText(context.getString(R.string.sleep_h, (int) arate) + "%");
            shallowSleepLable.setText(context.getString(R.string.sleep_m, (int) srate) + "%");

            // DateUtils splits the combined average into hour and minute parts. Those same numbers
            // are then the size targets in buildSpannedText.
            int avHour = DateUtils.getHoursPart(averageSleep);
            int avMinute = DateUtils.getMinutesPart(averageSleep);
            String itemText1 = context.getString(R.string.average_sleep_time, periodName(), avHour, avMinute);
            String rateStr = CalendarHelper.formatNumber(stat.sleeprate);
            String itemText2 = context.getString(R.string.sleep_state, periodName(), rateStr);
            CharSequence sp2 = UiUtils.highlightFirstMatch(context, itemText2, rateStr, R.color.txt_white, 20);
            String itemText3 = context.getString(R.string.sport_rate, periodName(), stat.sleeprate) + "%";
            CharSequence sp1 = buildSpannedText(itemText1, R.color.txt_white, 20, avHour + "", avMinute + "");
            CharSequence sp3 = buildSpannedText(itemText3, R.color.txt_white, 20, stat.sleeprate + "");
            item1Text.setText(sp1);
            item2Text.setText(sp2);
            item3Text.setText(sp3);
            combinedData.setData(buildLineData(items));
            combinedData.setData(buildSleepBarData(items));
            chart.setData(combinedData);
        }

        /**
         * Draws the target line. Days without data reuse the last target seen, starting from an
         * arbitrary map entry. With targets 8000 on day 2 and 10000 on day 5, slot 0 takes the
         * first map entry's value, slots 1 through 3 show 8000, and slots 4 onward show 10000.
         */
        private LineData buildLineData(Map<Integer, SportInfo> items) {
            LineData d = new LineData();
            ArrayList<Entry> entries = new ArrayList<>();
            if (items != null && !items.isEmpty()) {
                SportInfo first = firstSportInfo(items);
                float val = first.sportDest;
                for (int i = 0; i < entryCount; i++) {
                    if (items.containsKey(i + 1)) {
                        val = items.get(i + 1).sportDest;
                    }
                    entries.add(new Entry(val, i));
                }
            }
            LineDataSet destNums = new LineDataSet(entries, "Line DataSet");
            String pattern = valueFormat();
            if (sportType == SportWrap.SPORT_ID_SLEEP) {
                // Sleep targets go through MinuteValueFormatter, which divides by 60 before
                // applying the "%sh" pattern.
                destNums.setValueFormatter(new MinuteValueFormatter(pattern));
            } else {
                destNums.setValueFormatter(new PatternValueFormatter(pattern));
            }
            destNums.setColor(0xFFFF7200);
            destNums.setLineWidth(1f);
            destNums.setCircleSize(5f);
            destNums.setDrawCubic(false);
            destNums.setDrawValues(true);
            destNums.setValueTextSize(10f);
            destNums.setValueTextColor(0xFF1E2338);
            destNums.setAxisDependency(YAxis.AxisDependency.LEFT);
            d.addDataSet(destNums);
            return d;
        }

        /**
         * Totals add the walking and running parts. Meters are divided by 1000f, so 3500 + 1500
         * meters shows as 5.0.
         */
        private void showSteps(StaticInfo stat, Map<Integer, SportInfo> items) {
            legendLayout.setVisibility(View.GONE);
            int kcalNums = stat.stepcalories + stat.runcalories;
            float meters = (stat.stepmeters + stat.runmeters) / 1000f;
            int stepTimes = stat.stepnums + stat.runnums;
            int averageCal = stat.astepcalories + stat.aruncalorie;
            String cmpRateStr = stat.stepcomparerate;
            int stepDone = stat.steprate;
            if (items == null || items.isEmpty()) {
                tintChartPaint();
                chart.setNoDataText(context.getString(R.string.chart_empty_tip, "记步"));
            }

            String itemText = context.getString(R.string.total_calorie, kcalNums);
            CharSequence numSp = UiUtils.highlightFirstMatch(context, itemText, kcalNums + "", R.color.txt_white, 20);

            itemText = context.getString(R.string.total_distance, meters);
            CharSequence distaceSp = UiUtils.highlightFirstMatch(context, itemText, meters + "", R.color.txt_white, 20);

            itemText = stepTimes + "";
            CharSequence stepNumsSp = UiUtils.highlightFirstMatch(context, itemText, stepTimes + "", R.color.txt_white, 20);

            showTotal(totalItem1, "本" + periodName() + "消耗热量", numSp);
            showTotal(totalItem2, "本" + periodName() + "计步距离", distaceSp);
            showTotal(totalItem3, "本" + periodName() + "计步数", stepNumsSp);

            itemText = context.getString(R.string.step_acalorie, periodName(), averageCal);
            CharSequence sp1 = buildSpannedText(itemText, R.color.txt_white, 20, averageCal + "");

            // The converted string, such as "+12%", is used both in the text and as its size
            // target, so both must use the same form.
            cmpRateStr = delta(cmpRateStr);
            itemText = context.getString(R.string.compare_rate, periodName(), periodName(), cmpRateStr);
            CharSequence sp2 = buildSpannedText(itemText, R.color.txt_white, 20, cmpRateStr + "");

            itemText = context.getString(R.string.dest_done_rate, periodName(), "计步", stepDone) + "%";
            CharSequence sp3 = buildSpannedText(itemText, R.color.txt_white, 20, stepDone + "");

            item1Text.setText(sp1);
            item2Text.setText(sp2);
            item3Text.setText(sp3);
            combinedData.setData(makeBarData(0xFF58A7FF, items));
            combinedData.setData(buildLineData(items));
            chart.setData(combinedData);
        }

        /**
         * Builds stacked bars with float[]{deep, shallow} per slot, colored in barColors order.
         * Map values are cast to SleepInfo, so this must only run for sleep data.
         */
        private BarData buildSleepBarData(Map<Integer, SportInfo> items) {
            ArrayList<BarEntry> entries1 = new ArrayList<>();
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < entryCount; i++) {
                    float deep = 0.0f;
                    float shallow = 0.0f;
                    if (items.containsKey(i + 1)) {
                        SleepInfo info = (SleepInfo) items.get(i + 1);
                        deep = info.deepsleepnum;
                        shallow = info.shallowsleepnum;
                    }
                    entries1.add(new BarEntry(new float[]{deep, shallow}, i));
                }
            }
            BarDataSet deepDataSet = new BarDataSet(entries1, "");
            if (!monthMode) {
                deepDataSet.setBarSpacePercent(35f);
            }
            deepDataSet.setDrawValues(false);
            deepDataSet.setColors(copyBarColors());
            ArrayList<BarDataSet> sets = new ArrayList<>();
            sets.add(deepDataSet);
            ArrayList<String> labels = new ArrayList<>();
            for (int i = 0; i < entryCount; i++) {
                labels.add(i + 1 + "");
            }
            BarData result = new BarData(labels, sets);
            result.setGroupSpace(20f);
            return result;
        }

        /**
         * A count of 1 draws every other label, and 0 draws all of them.
         */
        private void setLabelSkip(int count) {
            XAxis xAxis = chart.getXAxis();
            xAxis.setLabelsToSkip(count);
        }


        /**
         * Shows three totals, but only two summary lines, because item3Text is hidden. Bar color
         * and the no-data caption differ from the step view.
         */
        private void showSitting(StaticInfo stat, Map<Integer, SportInfo> items) {
            legendLayout.setVisibility(View.GONE);
            int sittimenums = stat.sittimenums;
            int sitnums = stat.sitnums;
            int kcalNums = stat.sitcalories;
            String cmpRateStr = stat.sitcomparerate;
            int stepDone = stat.sitrate;
            if (items == null || items.isEmpty()) {
                tintChartPaint();
                chart.setNoDataText(context.getString(R.string.chart_empty_tip, "久坐"));
            }


            // Minutes to hours in float, so 150 minutes shows as 2.5 hours.
            float hours = sittimenums / 60f;
            String hourStr = CalendarHelper.formatNumber(UiUtils.formatFloat(hours));
            String itemText1 = hourStr + "小时";
            CharSequence numSp = UiUtils.highlightFirstMatch(context, itemText1, hourStr + "", R.color.txt_white, 20);

            itemText1 = sitnums + "次";
            CharSequence distaceSp = UiUtils.highlightFirstMatch(context, itemText1, sitnums + "", R.color.txt_white, 20);

            itemText1 = kcalNums + "千卡";
            CharSequence stepNumsSp = UiUtils.highlightFirstMatch(context, itemText1, kcalNums + "", R.color.txt_white, 20);

            showTotal(totalItem1, "本" + periodName() + "久坐时长", numSp);
            showTotal(totalItem2, "本" + periodName() + "久坐次数", distaceSp);
            showTotal(totalItem3, "本" + periodName() + "久坐消耗", stepNumsSp);
            item3Text.setVisibility(View.GONE);

            cmpRateStr = delta(cmpRateStr);
            itemText1 = context.getString(R.string.compare_rate, periodName(), periodName(), cmpRateStr);
            CharSequence sp1 = buildSpannedText(itemText1, R.color.txt_white, 20, cmpRateStr + "");

            itemText1 = context.getString(R.string.dest_done_rate, periodName(), "久坐", stepDone) + "%";
            CharSequence sp2 = buildSpannedText(itemText1, R.color.txt_white, 20, stepDone + "");

            item1Text.setText(sp1);
            item2Text.setText(sp2);
            combinedData.setData(makeBarData(0xFFF5FF50, items));
            combinedData.setData(buildLineData(items));
            chart.setData(combinedData);
        }

        private void tintChartPaint() {
            // the chart's info paint, used for the no-data text
            Paint p = chart.getPaint(Chart.PAINT_INFO);
            // The paint is tinted only when the chart returns one.
            if (p != null) {
                p.setColor(Color.rgb(255, 255, 255));
            }
        }

        private String periodName() {
            // Inserted into the resource strings and into the "本…" total labels.
            return monthMode ? "月" : "周";
        }

        /**
         * Returns null for a sport type not listed here.
         */
        private String valueFormat() {
            String pattern = null;
            switch (sportType) {
                case SportWrap.SPORT_ID_SLEEP: {
                    pattern = "%sh";
                    break;
                }
                case SportWrap.SPORT_ID_STEP: {
                    pattern = "%s步";
                    break;
                }
                case SportWrap.SPORT_ID_LONG_SIT: {
                    pattern = "%s次";
                    break;
                }
            }
            return pattern;
        }


        /**
         * Gives each dataset its own array, so the holder's barColors is never shared with chart
         * data.
         */
        private int[] copyBarColors() {
            int[] res = new int[barColors.length];
            for (int i = 0, size = barColors.length; i < size; i++) {
                res[i] = barColors[i];
            }
            return res;
        }

        public void setMonthMode(boolean monthMode) {
            this.monthMode = monthMode;
        }
    }


    /**
     * Used for sleep targets. It divides the value by 60 before the pattern is applied, so 450 is
     * passed on as 7.5.
     */
    static class MinuteValueFormatter extends PatternValueFormatter {

        public MinuteValueFormatter(String pattern) {
            super(pattern);
        }

        @Override
        public String getFormattedValue(float value) {
            return super.getFormattedValue(value / 60f);
        }
    }
}
