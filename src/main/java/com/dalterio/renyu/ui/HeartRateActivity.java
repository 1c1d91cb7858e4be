/*
 * Draws a heart-rate bubble chart on a sport detail screen. onCreate builds six heart-rate zones
 * from a maximum of 178 and hands them to the label formatters of both Y axes. It then plots two
 * series of seven bubbles at fixed heights. Touch, drag and scaling are switched off, and the
 * loading, paging and refresh callbacks inherited from BaseSportDetailActivity do nothing here.
 */
package com.dalterio.renyu.ui;

import android.content.Context;
import android.os.Bundle;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalterio.renyu.R;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.SportDetailInfo;
import com.dalterio.renyu.ui.widget.CustomBubbleChart;
import com.dalterio.renyu.ui.widget.LeftAxisValueFormatter;
import com.dalterio.renyu.ui.widget.RightAxisValueFormatter;
import com.dalterio.renyu.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.dalterio.renyu.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HeartRateActivity extends BaseSportDetailActivity implements OnChartValueSelectedListener {

    private CustomBubbleChart chart;

    /**
     * One zone step: position is its place on the 0 to 178 axis range, heartRate its rate value,
     * and label the matching entry of HeartRateActiveArray; both axis formatters receive the list.
     */
    public static class HeartRateZone {
        public double position;
        public int heartRate;
        public String label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("心率");
        setContentView(R.layout.activity_heart_rate);
        chart = (CustomBubbleChart) findViewById(R.id.chart1);
        chart.setDescription("");

        chart.setOnChartValueSelectedListener(this);

        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(false);
        chart.setHighlightEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);
        // Zones run from 50% to 100% of the maximum in steps of factor = (100 - 50) / (6 - 1) = 10
        // percentage points.
        int count = 6;
        float startV = 50;// 起始心率百分比
        float factor = (100 - startV) / (count - 1);
        float maxHeartRate = 178;
        List<HeartRateZone> zoneList = new ArrayList<HeartRateZone>();
        // Zones are spaced evenly up the axis at 178 / 6 ≈ 29.67, so zone i sits at (i + 1) ×
        // 29.67 and the last at 178.
        double xPosition = maxHeartRate / (count);
        // The array must hold at least six labels, one per zone, or the loop below runs past its
        // end.
        String[] zoneLabels = getResources().getStringArray(R.array.HeartRateActiveArray);
        HeartRateZone zoneForStart = new HeartRateZone();
        zoneForStart.position = xPosition;
        // The first zone's rate is 50 / 100 × 178 = 89.
        zoneForStart.heartRate = (int) (startV / 100 * maxHeartRate);
        zoneForStart.label = zoneLabels[0];
        zoneList.add(zoneForStart);
        for (int i = 1; i < count; i++) {
            HeartRateZone zone = new HeartRateZone();
            zone.position = (i + 1) * xPosition;
            // For example, i = 1 gives (10 + 50) / 100 × 178 = 106.8, cut to 106, and i = 5 gives
            // 178.
            zone.heartRate = (int) ((factor * i + startV) / 100 * maxHeartRate);
            zone.label = zoneLabels[i];
            zoneList.add(zone);
        }

        Legend l = chart.getLegend();
        l.setEnabled(false);

        // The right axis draws grid lines and larger labels inside the chart, fixed from 0 to 178
        // so the zone positions line up with it.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextSize(12f);
        rightAxis.setTextColor(0xFF3F3E3E);
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setStartAtZero(false);
        rightAxis.setEnabled(true);

        rightAxis.setAxisMaxValue(maxHeartRate);
        rightAxis.setValueFormatter(new RightAxisValueFormatter(zoneList));
        rightAxis.setAxisMinValue(0);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        // The left axis shares the 0 to 178 range but has no grid lines, smaller text and its own
        // formatter over the same zones.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setValueFormatter(new LeftAxisValueFormatter(zoneList));
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setEnabled(true);
        leftAxis.setTextSize(8f);
        leftAxis.setTextColor(0xFF666666);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMaxValue(maxHeartRate);
        leftAxis.setAxisMinValue(0);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setGridColor(0xFFD2D2D2);
        xAxis.setTextColor(0xFF808D8D);
        xAxis.setAxisLineColor(0xFF424242);
        xAxis.setAxisLineWidth(DensityUtil.dip2px(com.dalterio.renyu.RenYuApp.getInstance(), 1.0F));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        ArrayList<String> xVals = new ArrayList<String>();
        // Seven X slots labelled 0 to 6, one per bubble in each series.
        for (int i = 0; i < 7; i++) {
            xVals.add((i) + "");
        }

        ArrayList<BubbleEntry> yVals1 = new ArrayList<BubbleEntry>();
        ArrayList<BubbleEntry> yVals2 = new ArrayList<BubbleEntry>();

        for (int i = 0; i < 7; i++) {
            // Heights are 25, 50, ..., 175 for i = 0..6, capped at 178.
            float y = 25 * (i + 1);
            if (y > 178) {
                y = 178;
            }
            float val = (float) (Math.random() * 178);
            // Every bubble gets the same size, 6 dp converted to pixels.
            float size = DensityUtil.dip2px(com.dalterio.renyu.RenYuApp.getInstance(), 6.0F);
            yVals1.add(new BubbleEntry(i, y, size));
        }
        for (int i = 0; i < 7; i++) {
            // The second series sits 30 below the first: -5, 20, ..., 145.
            float y = 25 * (i + 1) - 30;
            if (y > 178) {
                y = 178;
            }
            float val = (float) (Math.random() * 178);
            float size = DensityUtil.dip2px(com.dalterio.renyu.RenYuApp.getInstance(), 6.0F);
            yVals2.add(new BubbleEntry(i, y, size));
        }

        BubbleDataSet set1 = new BubbleDataSet(yVals1, "DS 1");
        // Both series use the first colorful template color at full alpha, with value labels
        // turned off.
        set1.setColor(ColorTemplate.COLORFUL_COLORS[0], 255);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(true);

        BubbleDataSet set2 = new BubbleDataSet(yVals2, "DS 2");
        set2.setColor(ColorTemplate.COLORFUL_COLORS[0], 255);
        set2.setDrawValues(false);
        set2.setHighlightEnabled(true);

        ArrayList<BubbleDataSet> dataSets = new ArrayList<BubbleDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);

        // Both series share the seven X labels in one data object.
        BubbleData data = new BubbleData(xVals, dataSets);
        data.setValueTextSize(8f);
        data.setValueTextColor(0xFFFFFFFF);
        data.setHighlightCircleWidth(1.0f);
        chart.setData(data);
        chart.invalidate();

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerViewPager> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerViewPager> refreshView) {

    }

    @Override
    public void onDetailLoaded(SportDetailInfo detailInfo) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onLoadError(NetError error) {

    }

    @Override
    public void loadPrevious() {

    }

    @Override
    public void loadNext() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
