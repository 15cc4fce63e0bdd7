/*
 * Plots a device's environment readings as a single line chart, with one tab each for temperature,
 * humidity and illumination. The device id comes from the Intent in initLayout, and the access
 * token is read in initView. initData then loads temperature, and each later tab selection calls
 * loadEnvironmentChart with that tab's tag. That method records the requested type in mCurrentType
 * and posts the device id. On success it turns the response into hour labels and values, and
 * setView styles the chart and installs the data.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daivd.chart.component.axis.BaseAxis;
import com.daivd.chart.component.axis.VerticalAxis;
import com.daivd.chart.core.LineChart;
import com.daivd.chart.data.ChartData;
import com.daivd.chart.data.LineData;
import com.daivd.chart.data.style.FontStyle;
import com.daivd.chart.data.style.LineStyle;
import com.daivd.chart.listener.OnClickColumnListener;
import com.daivd.chart.provider.component.cross.VerticalCross;
import com.daivd.chart.provider.component.point.Point;
import com.daivd.chart.provider.component.tip.MultiLineBubbleTip;
import com.daivd.chart.utils.DensityUtils;
import com.google.gson.Gson;
import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.bean.ChartDataBean;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.LogUtils;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.lorbezo.cn.view.CustomMarkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartActivity extends BaseActivity implements View.OnClickListener {

    private LineChart lineChart;
    private TextView tv_fu_title;
    String tokens = "";
    private TabLayout tabMain;
    private RelativeLayout rl_add;
    private RelativeLayout rl_back;
    private String mDeviceId;
    /**
     * Holds the type of the most recently requested chart: 1 temperature, 2 humidity, 3
     * illumination, matching the tab tags. Each response is compared against it so only the latest
     * request is drawn.
     */
    private int mCurrentType = 1;

    @Override
    protected int initLayout() {
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("deviceid");
        return R.layout.actiivty_chart_weater;
    }

    @Override
    protected void initView() {
        tabMain = findViewById(R.id.tabains);
        initTab();
        tv_fu_title = findViewById(R.id.tv_fu_title);
        tv_fu_title.setText("环境插件图表");
        rl_add = findViewById(R.id.rl_add);
        rl_add.setVisibility(View.INVISIBLE);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        lineChart = findViewById(R.id.lineChart);
        tokens = BaseUitls.getString(this, "access_token", "");
        // Sets the library-wide default text size in initView, ahead of any load callback reaching
        // setView.
        FontStyle.setDefaultTextSpSize(this, 12);
    }

    private void initTab() {
        // Each tab's tag is the Integer type code that loadEnvironmentChart expects; the listener
        // below parses it back.
        tabMain.addTab(tabMain.newTab().setText(getResources().getString(R.string.koke_plugin_temperature)).setTag(1));
        tabMain.addTab(tabMain.newTab().setText(getResources().getString(R.string.koke_plugin_humidity)).setTag(2));
        tabMain.addTab(tabMain.newTab().setText(getResources().getString(R.string.koke_plugin_illumination)).setTag(3));
        tabMain.setTabMode(TabLayout.MODE_FIXED);

        tabMain.setSelectedTabIndicatorHeight(3);
        tabMain.setFitsSystemWindows(false);
        tabMain.setTabTextColors(getResources().getColor(R.color.color_6), getResources().getColor(R.color.color_9));
        tabMain.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_9));
        tabMain.setTabGravity(TabLayout.GRAVITY_FILL);
        // The tabs are added before this listener is registered, so adding them loads nothing; the
        // first chart comes from initData.
        tabMain.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is an Integer, so toString followed by parseInt recovers 1, 2 or 3.
                int tag = Integer.parseInt(tab.getTag().toString());
                loadEnvironmentChart(tag);
                Log.i("GGG", "tag " + tag);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Configures the axes, crosshair, marker, points and title, then installs chartData2 and
     * starts the entry animation. It runs on every successful load, so each call builds a new
     * VerticalCross, CustomMarkView and Point and reapplies every style.
     */
    private void setView(ChartData<LineData> chartData2) {
        lineChart.setLineModel(1);
        BaseAxis leftAxis = lineChart.getLeftVerticalAxis();
        BaseAxis bottomAxis = lineChart.getHorizontalAxis();
        VerticalAxis rightAxis = lineChart.getRightVerticalAxis();
        rightAxis.setStartZero(true);
        rightAxis.setMaxValue(200f);
        rightAxis.setMinValue(-50f);
        leftAxis.setAxisDirection(3);
        leftAxis.setDrawGrid(false);
        bottomAxis.setAxisDirection(2);
        bottomAxis.setDrawGrid(false);
        leftAxis.getAxisStyle().setWidth(this, 2);
        // The dash pattern alternates 1 px drawn, 2 px off, 4 px drawn and 8 px off, starting 1 px
        // into the pattern. The left and bottom grids share this one effect.
        DashPathEffect effects = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        leftAxis.getGridStyle().setWidth(this, 1).setColor(getResources().getColor(R.color.arc_bg)).setEffect(effects);
        bottomAxis.getGridStyle().setWidth(this, 1).setColor(getResources().getColor(R.color.arc_bg)).setEffect(effects);

        VerticalCross cross = new VerticalCross();
        LineStyle crossStyle = cross.getCrossStyle();
        crossStyle.setWidth(this, 1);
        crossStyle.setColor(getResources().getColor(R.color.arc21));
        lineChart.getProvider().setCross(cross);
        lineChart.setZoom(false);

        lineChart.getProvider().setOpenCross(true);
        lineChart.getProvider().setOpenMark(true);
        CustomMarkView customMarkView = new CustomMarkView(this);
        lineChart.getProvider().setMarkView(customMarkView);

        Point point = new Point();
        point.getPointStyle().setShape(0);
        lineChart.getProvider().setPoint(point);

        Paint bubPaint = new Paint();
        bubPaint.setAntiAlias(true);
        bubPaint.setTextSize(DensityUtils.sp2px(this, 13));
        bubPaint.setStyle(Paint.Style.FILL);
        bubPaint.setColor(Color.WHITE);

        lineChart.getProvider().setArea(true);
        MultiLineBubbleTip<LineData> mxBubbleTip2 = new MultiLineBubbleTip<LineData>(this, R.mipmap.round_rect, R.mipmap.triangle, bubPaint) {
            @Override
            public boolean isShowTip(LineData lineData, int position) {
                return position == 2;
            }

            @Override
            public String[] format(LineData lineData, int position) {
                String title = lineData.getName();
                String value = lineData.getChartYDataList().get(position) + lineData.getUnit();
                return new String[]{title, value};
            }

        };
        mxBubbleTip2.setAlpha(0.8f);
        lineChart.setShowChartName(false);
        lineChart.getMatrixHelper().setWidthMultiple(3f);
        lineChart.getChartTitle().setDirection(1);
        lineChart.getChartTitle().setPercent(0.2f);
        FontStyle fontStyle = lineChart.getChartTitle().getFontStyle();
        fontStyle.setTextColor(getResources().getColor(R.color.color_17));
        fontStyle.setTextSpSize(this, 15);
        lineChart.getLegend().setDisplay(false);
        lineChart.getHorizontalAxis().setRotateAngle(-45);
        lineChart.setFirstAnim(true);
        lineChart.setChartData(chartData2);
        lineChart.startChartAnim(1000);
        lineChart.setOnClickColumnListener(new OnClickColumnListener<LineData>() {
            @Override
            public void onClickColumn(LineData lineData, int position) {
            }
        });

    }

    @Override
    protected void initData() {
        loadEnvironmentChart(1);
    }

    @Override
    protected void initResumeShow() {

    }

    /**
     * Requests environment data for mDeviceId and draws the series chosen by type. The callback
     * captures type, so a response whose type no longer equals mCurrentType is dropped. Example:
     * picking humidity (2) and then quickly illumination (3) leaves mCurrentType at 3, so the
     * humidity response returns early.
     */
    public void loadEnvironmentChart(int type) {
        Map<String, Object> mapsLogin = new HashMap<>();
        // Recorded before the request is sent, so a response arriving for an earlier tab already
        // sees the newer type.
        mCurrentType = type;
        mapsLogin.put("devid", mDeviceId);
        X3HttpUtils.getInstance().postJsons("http://api.server.example:8084/api/dev/getEnvironmentInfo", mapsLogin, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                if (type != mCurrentType) {
                    return;
                }

                LogUtils.json("UUU", result, false);
                List<String> chartYDataList = new ArrayList<>();// 设置x轴数据
                ArrayList<Double> humidityList = new ArrayList<>();// 第一条线的数据
                String mSymbol = "";
                Gson gsn = new Gson();
                ChartDataBean dataBean = gsn.fromJson(result, ChartDataBean.class);
                List<ChartDataBean.RspBean> rsp = dataBean.getRsp();
                List<LineData> ColumnDatas = new ArrayList<>();
                // Each element contributes one hour label to chartYDataList, which ChartData
                // receives as its category list, and one value of the chosen kind. Example: three
                // temperature readings with hours "08", "09", "10" and values "21.5", "22", "23.1"
                // give labels [08, 09, 10] and values [21.5, 22.0, 23.1] in °C.
                for (int i = 0; i < rsp.size(); i++) {
                    ChartDataBean.RspBean rspBean = rsp.get(i);
                    String hour = rspBean.getHour();// 获取的时间
                    double humidityValue;
                    if (type == 1) {
                        mSymbol = "°C";
                        humidityValue = Double.parseDouble(rspBean.getTemperature());
                        humidityList.add(humidityValue);
                    } else if (type == 3) {
                        mSymbol = "L";
                        // Illumination and humidity strings go through Integer.parseInt, so they
                        // must be whole numbers; a value such as "45.5" throws
                        // NumberFormatException. Temperature accepts decimals through
                        // Double.parseDouble.
                        humidityValue = Integer.parseInt(rspBean.getIllumination());
                        humidityList.add(humidityValue);
                    } else if (type == 2) {
                        mSymbol = "RH%";
                        humidityValue = Integer.parseInt(rspBean.getHumidity());
                        humidityList.add(humidityValue);
                    }

                    chartYDataList.add(hour);

                    // The chart is built only once, on the last element, after every label and
                    // value has been collected. The series is named "Humidity" for every type;
                    // only mSymbol, set by the last branch taken, changes the unit.
                    if (i == rsp.size() - 1) {
                        Log.i("GGG", "进来");
                        LineData columnData2 = new LineData("Humidity", mSymbol, getResources().getColor(R.color.color_9), humidityList);
                        ColumnDatas.add(columnData2);
                        ChartData<LineData> chartData2 = new ChartData<>("Line chart", chartYDataList, ColumnDatas);
                        setView(chartData2);
                    }
                }
                // An empty rsp never reaches the last-element branch, so setView is called here
                // with empty label and series lists to still refresh the chart.
                if (rsp.isEmpty()) {
                    setView(new ChartData<>("Line chart", chartYDataList, ColumnDatas));
                }
            }

            @Override
            public void onFail(String result) {
                // Failures are only logged; whatever chart was drawn before stays on screen.
                Log.i("UUU", result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
        }
    }
}
