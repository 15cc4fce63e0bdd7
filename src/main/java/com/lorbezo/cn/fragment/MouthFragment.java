/*
 * Shows one device's electricity usage as a single filled line chart. onCreateView reads the user
 * and device ids from stored preferences, finds the views, styles the chart once in setmChart,
 * then loads type 1 data through showhourseFrist. Each response row becomes a point whose x value
 * is its row index, while mData keeps that row's label under the same index as a string. The
 * X-axis formatter reads mData at draw time, so the points and the labels must be rebuilt together
 * on every load.
 */
package com.lorbezo.cn.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lorbezo.cn.R;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.LineChartManager;
import com.lorbezo.cn.utils.X3HttpUtils;
import com.lorbezo.cn.view.MyMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MouthFragment extends Fragment {
    private View view;
    private LineChart mChart;
    private XAxis xAxis;//X轴
    private YAxis leftAxis;//左侧Y轴
    private YAxis rightAxis;//右侧Y轴
    LineChartManager lineChartManager1;
    ArrayList<Float> xValues = new ArrayList<>();
    List<Float> yValue = new ArrayList<>();
    /**
     * Chart points for the current load; an entry's x value is its position in the response array,
     * not a time value.
     */
    private ArrayList<Entry> pointValues = new ArrayList<Entry>();

    /**
     * Maps a row index, as a string, to its X-axis label; filled by showhourseFrist and read by
     * the axis formatter in setmChart.
     */
    private Map<String, String> mData = new HashMap<String, String>();
    private ArrayList<String> mkeyData = new ArrayList<>();
    List<String> xVals = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private int mUserid;
    private int mDeviceId;

    private Button iv_left, iv_right;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mouth, null);
        // Both ids fall back to "0" when not stored; a stored value that is not an integer makes
        // parseInt throw here.
        mUserid = Integer.parseInt(BaseUitls.getString(getActivity(), "userid", "0"));
        mDeviceId = Integer.parseInt(BaseUitls.getString(getActivity(), "deviceidd", "0"));
        // initviews must run first because setmChart and showhourseFrist both use mChart and
        // swipeRefreshLayout, which it looks up.
        initviews(view);
        setmChart();
        showhourseFrist(1);
        return view;
    }

    private void initviews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        mChart = (LineChart) view.findViewById(R.id.chart1);
        // Pulling to refresh only hides the spinner again; no new request is made.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Loads and draws the series for the given type: 2 reads per-day rows, and any other value
     * reads per-month rows. The spinner is shown until either callback runs.
     */
    public void showhourseFrist(int type) {
        swipeRefreshLayout.setRefreshing(true);
        // The shared point list and label map are emptied before the request, so until a response
        // arrives the formatter finds no labels.
        pointValues.clear();
        xVals.clear();
        mData.clear();
        Map<String, Object> mapsright = new HashMap<>();
        final String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("type", type);
        // The body carries the ids and the type, and the stored access token is passed separately;
        // an empty token is sent if none is stored.
        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/getElectricity", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(final String result) {
                swipeRefreshLayout.setRefreshing(false);
                Log.i("NNN", " show type  " + type);
                Log.i("NNN", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    Log.i("NNN", " " + errDesc);
                    // A non-zero errCode leaves the chart as it was; only the spinner has been
                    // stopped.
                    if (errCode == 0) {
                        List<Integer> colours = new ArrayList<Integer>();
                        colours.add(Color.GREEN);
                        colours.add(Color.BLUE);
                        colours.add(Color.RED);
                        colours.add(Color.CYAN);
                        JSONArray rsp = jsonObject.getJSONArray("rsp");
                        for (int i = 0; i < rsp.length(); i++) {
                            JSONObject rspBean = rsp.getJSONObject(i);
                            String day = null;
                            int leng = 0;
                            // Both branches parse the last hyphen-separated part of the date
                            // string as an int, which drops a leading zero, so "07" becomes 7.
                            if (type == 2) {
                                day = rspBean.getString("day");
                                String[] split = day.split("-");
                                String s = split[split.length - 1];
                                leng = Integer.parseInt(s);
                                // Drops the first five characters, so for a value whose first part
                                // has four characters the label keeps only the last two parts.
                                mData.put(String.valueOf(i), day.substring(5, day.length()));
                            } else {
                                day = rspBean.getString("month");
                                String[] split = day.split("-");
                                String s = split[split.length - 1];
                                leng = Integer.parseInt(s);
                                // The label is the first part plus the parsed last part, so
                                // "ab-07" is shown as "ab-7".
                                mData.put(String.valueOf(i), split[0] + "-" + leng);
                            }
                            String electricity = rspBean.getString("electricity");
                            float v = Float.parseFloat(electricity);
                            // Rounds to two decimals: 3.14159 becomes 314.159, Math.round gives
                            // 314, and dividing by 100 gives 3.14.
                            float value = Math.round((v * 100)) / (float) 100;
                            pointValues.add(new Entry(i, value));
                            if (type == 2){
                                Log.i("NNN", "天  day -> " + day + " leng-> " + leng + " yvalue-> " + value);
                            } else {
                                Log.i("NNN", "月  day -> " + day + " leng-> " + leng + " yvalue-> " + value);
                            }
                            // The data set is built only once, after the last row has been added;
                            // an empty rsp array never reaches this block, so the chart keeps its
                            // previous data.
                            if (i == rsp.length() - 1) {
                                Log.i("NNN", "进来呀");
                                LineDataSet lineDataSet = new LineDataSet(pointValues, "");
                                lineDataSet.setColor(Color.WHITE);
                                lineDataSet.setCircleColor(Color.WHITE);
                                lineDataSet.setLineWidth(1f);//折线宽度
                                lineDataSet.setCircleRadius(2f);
                                lineDataSet.setDrawCircles(true);//是否绘制点
                                lineDataSet.setDrawCircleHole(true);//点是否绘制为空心
                                lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                                lineDataSet.setDrawFilled(true);
                                lineDataSet.setFillColor(Color.WHITE);
                                lineDataSet.setFillAlpha(77);
                                lineDataSet.setHighlightEnabled(true);
                                lineDataSet.setDrawHorizontalHighlightIndicator(false);
                                lineDataSet.setDrawVerticalHighlightIndicator(false);
                                lineDataSet.setDrawValues(true);
                                // A zero text size keeps the point values from showing even though
                                // drawing values is enabled.
                                lineDataSet.setValueTextSize(0);
                                lineDataSet.setValueTextColor(Color.WHITE);
                                List<ILineDataSet> dataSets = new ArrayList<>();
                                dataSets.add(lineDataSet);
                                LineData lineData = new LineData(dataSets);
                                // Clears any old highlight before new data replaces the points it
                                // may refer to.
                                mChart.highlightValue(null);
                                mChart.setData(lineData);
                                mChart.invalidate();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                // On failure the chart is not touched; the request is only logged.
                swipeRefreshLayout.setRefreshing(false);
                Log.i("NNN", " show type  onFail " + result);
            }
        });
    }

    /**
     * Applies the fixed chart styling; it needs mChart from initviews and does not depend on any
     * data being loaded.
     */
    private void setmChart() {
        leftAxis = mChart.getAxisLeft();
        rightAxis = mChart.getAxisRight();
        xAxis = mChart.getXAxis();
        // 不绘制网格背景
        mChart.setDrawGridBackground(false);
        // 禁止缩放
        mChart.setScaleEnabled(false);
        //禁止拖动
        mChart.setDragEnabled(false);
        //不可双击放大
        mChart.setDoubleTapToZoomEnabled(false);
        // 设置图表的描述
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.WHITE);
        mChart.setDescription(description);
        //没有数据显示，可随意设置
        mChart.setNoDataText("没有数据喔~~");
        //是否绘制图表边框，即最上下左右绘制线
        mChart.setDrawBorders(false);
        //设置图表边框颜色
        mChart.setBorderColor(Color.RED);
        //设置动画，Y轴和X轴上的动画
        mChart.animateY(1000, Easing.EasingOption.Linear);
        mChart.animateX(1000, Easing.EasingOption.Linear);
        //获取图例
        Legend legend = mChart.getLegend();
        //设置图例形状为圆形
        legend.setForm(Legend.LegendForm.CIRCLE);
        //设置显示图例的大小
        legend.setFormSize(0);
        //设置字体大小
        legend.setTextSize(0);
        //显示位置 底部
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //右侧
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        //水平排列
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 是否绘制在图表里面
        legend.setDrawInside(false);

        //设置X轴
        //设置显示位置，在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //是否绘制X轴线
        xAxis.setDrawAxisLine(true);
        //是否绘制X轴上的网格(竖线)
        xAxis.setDrawGridLines(false);
        //设置 X 轴网格线宽度
        xAxis.setGridLineWidth(10f);
        //x轴字体颜色
        xAxis.setTextColor(Color.WHITE);
        //最小间隔为1，只显示整数值
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Turns an x index back into its label, for example 2.0 into key "2"; an index
                // with no stored label yields null.
                return mData.get(String.valueOf((int) value));
            }
        });

        //设置左侧Y轴
        leftAxis.setAxisMinimum(0);
        // Both Y axes start at zero but are hidden, so only the line, the fill and the X labels
        // are drawn.
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);//是否绘制Y轴上的网格线(横线)
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0);

        //设置折线表选中数据后的效果
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChart);
        // Set the marker to the chart
        mChart.setMarker(mv);
        mChart.highlightValue(null);
    }
}
