/*
 * Fetches a device's electricity readings from an HTTP endpoint and draws them as one filled,
 * smoothed white line on an MPAndroidChart LineChart. onCreateView reads the user and device ids
 * from stored settings, binds the views, sets up the chart's look once in setmChart, and then
 * requests type 2. The success callback turns the JSON "rsp" array into Entry points whose x value
 * is the array position, and stores a text label for each position in mData. The x-axis formatter
 * set up in setmChart reads mData at draw time, so it shows whatever labels the latest response
 * left there.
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

public class DayFragment extends Fragment {

    LineChartManager lineChartManager1;
    ArrayList<Float> xValues = new ArrayList<>();
    List<Float> yValue = new ArrayList<>();
    private LineChart mChart;
    private YAxis leftAxis;    //左侧Y轴
    private YAxis rightAxis;   //右侧Y轴
    private XAxis xAxis;       //X轴
    private Button iv_left, iv_right;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;
    /**
     * Chart points for the current response, with x equal to the element's index in "rsp"; cleared
     * before each request.
     */
    private ArrayList<Entry> pointValues = new ArrayList<>();
    /**
     * Maps the index as a string ("0", "1", ...) to its x-axis label; filled by the request
     * callback and read by the axis formatter.
     */
    private Map<String, String> mData = new HashMap<>();
    private ArrayList<String> mkeyData = new ArrayList<>();
    private int mUserid;
    private int mDeviceId;
    List<String> xVals = new ArrayList<>();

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
        // Inflated without a parent, so the layout's root layout params are not applied against
        // the container.
        View view = inflater.inflate(R.layout.frag_day, null);
        // The stored id is a string; parseInt throws NumberFormatException if it isn't numeric,
        // while a missing key falls back to "0".
        mUserid = Integer.parseInt(BaseUitls.getString(getActivity(), "userid", "0"));
        mDeviceId = Integer.parseInt(BaseUitls.getString(getActivity(), "deviceidd", "0"));
        initviews(view);
        // Must run after initviews, which assigns mChart, and before the first request so the axis
        // formatter exists when data arrives.
        setmChart();
        showhourseFrist(2);
        return view;
    }

    private void initviews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swip);
        mChart = view.findViewById(R.id.chart1);
        // Pulling to refresh only hides the spinner; it does not call showhourseFrist again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * type 2 reads a "day" field from each element; any other value reads "month" instead. The
     * result is applied to the chart asynchronously in the callback.
     */
    public void showhourseFrist(final int type) {
        // The spinner is turned off again in both onSucess and onFail.
        swipeRefreshLayout.setRefreshing(true);
        // Clearing first keeps points and labels from an earlier response out of the new chart.
        pointValues.clear();
        xVals.clear();
        mData.clear();
        Map<String, Object> mapsright = new HashMap<>();
        // An empty token is sent if none is stored.
        String tokens = BaseUitls.getString(getActivity(), "access_token", "");
        mapsright.put("userid", mUserid);
        mapsright.put("devid", mDeviceId);
        mapsright.put("type", type);
        // Sends userid, devid and type in the request together with the stored access token.
        X3HttpUtils.getInstance().postFromHead("http://api.example:8084/api/dev/getElectricity", mapsright, tokens, new X3HttpUtils.X3HttpCallBack() {
            @Override
            public void onSucess(String result) {
                swipeRefreshLayout.setRefreshing(false);
                Log.i("NNN", " show type  " + type);
                Log.i("NNN", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw JSONException if the key is missing; that is
                    // caught below and nothing is drawn.
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    int leng = 0;
                    Log.i("NNN", " " + errDesc);
                    // Any non-zero errCode leaves the chart as it was.
                    if (errCode == 0) {
                        List<Integer> colours = new ArrayList<>();
                        colours.add(Color.GREEN);
                        colours.add(Color.BLUE);
                        colours.add(Color.RED);
                        colours.add(Color.CYAN);
                        JSONArray rsp = jsonObject.getJSONArray("rsp");
                        for (int i = 0; i < rsp.length(); i++) {
                            JSONObject rspBean = rsp.getJSONObject(i);
                            String day;
                            // For daily data, a label such as "yyyy-MM-dd" becomes "MM-dd" through
                            // substring(5). A string shorter than five characters would throw
                            // StringIndexOutOfBoundsException, which the JSONException handler
                            // does not catch.
                            if (type == 2) {
                                day = rspBean.getString("day");
                                String[] split = day.split("-");
                                String s = split[split.length - 1];
                                // leng holds the last dash-separated part as an int and is only
                                // logged; a non-numeric part throws NumberFormatException.
                                leng = Integer.parseInt(s);
                                mData.put(String.valueOf(i), day.substring(5, day.length()));
                            } else {
                                day = rspBean.getString("month");
                                String[] split = day.split("-");
                                String s = split[split.length - 1];
                                leng = Integer.parseInt(s);
                                // Monthly labels are stored whole, without trimming.
                                mData.put(String.valueOf(i), day);
                            }
                            String electricity = rspBean.getString("electricity");
                            float value = Float.parseFloat(electricity);
                            // Rounds to two decimals. For 3.14159: 314.159 rounds to 314, and the
                            // cast to float before dividing gives 3.14 instead of integer
                            // division.
                            value = (float) Math.round(value * 100) / 100;//y轴坐标
                            // The x value is the position, not the date, so points are evenly
                            // spaced and mData supplies the text.
                            pointValues.add(new Entry(i, value));
                            if (type == 2) {
                                Log.i("NNN", "天  day -> " + day + " leng-> " + leng + " yvalue-> " + value);
                            } else {
                                Log.i("NNN", "年  day -> " + day + " leng-> " + leng + " yvalue-> " + value);
                            }
                            // The data set is built only after the last element has been added. An
                            // empty "rsp" never reaches here, so the chart keeps its previous data
                            // or its no-data text.
                            if (i == rsp.length() - 1) {
                                Log.i("NNN", "进来呀");

                                // The label is empty because the legend is shrunk to nothing in
                                // setmChart.
                                LineDataSet lineDataSet = new LineDataSet(pointValues, "");  //初始化一个数据集 lineDataSet

                                lineDataSet.setColor(Color.WHITE);  //设置线条颜色
                                lineDataSet.setCircleColor(Color.WHITE); //小圆点颜色
                                lineDataSet.setLineWidth(1);//设置线条粗细
                                lineDataSet.setCircleRadius(2);
                                lineDataSet.setDrawCircles(true);
                                lineDataSet.setDrawCircleHole(true);
                                lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                                lineDataSet.setDrawFilled(true);
                                lineDataSet.setFillColor(Color.WHITE);
                                // 77 out of 255 gives a fill at about 30% opacity.
                                lineDataSet.setFillAlpha(77);
                                lineDataSet.setHighlightEnabled(true);
                                lineDataSet.setDrawHorizontalHighlightIndicator(false);
                                lineDataSet.setDrawVerticalHighlightIndicator(false);

                                lineDataSet.setDrawValues(true);
                                // Values are enabled but set to size zero; the marker view shows
                                // the value when a point is tapped.
                                lineDataSet.setValueTextSize(0);
                                lineDataSet.setValueTextColor(Color.WHITE);


                                List<ILineDataSet> dataSets = new ArrayList<>();
                                dataSets.add(lineDataSet);
                                LineData lineData = new LineData(dataSets);
                                // Clears any highlight first, so the marker is not left on an
                                // index from the previous data set.
                                mChart.highlightValue(null);
                                mChart.setData(lineData);
                                // Forces a redraw with the new LineData.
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
                // On failure only the spinner stops; the chart keeps whatever it showed before.
                swipeRefreshLayout.setRefreshing(false);
                Log.i("NNN", " show type  onFail " + result);

            }
        });


    }

    /**
     * Called once per view creation. It configures axes, legend and marker, but not data.
     */
    private void setmChart() {

        leftAxis = mChart.getAxisLeft();
        rightAxis = mChart.getAxisRight();
        xAxis = mChart.getXAxis();

        mChart.setDrawGridBackground(false);
        // With scaling and dragging off, every point stays in view at once.
        mChart.setScaleEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.WHITE);
        mChart.setDescription(description);
        // Shown until the first successful response sets data.
        mChart.setNoDataText("没有数据喔~~");
        mChart.setDrawBorders(false);
        //设置描边线框颜色
        mChart.setBorderColor(Color.RED);
        mChart.animateY(1000, Easing.EasingOption.Linear);
        mChart.animateX(1000, Easing.EasingOption.Linear);

        Legend legend = mChart.getLegend();
        // modify the legend ...
        legend.setForm(Legend.LegendForm.CIRCLE);
        // A form and text size of zero hide the legend in practice.
        legend.setFormSize(0);
        legend.setTextSize(0);
        //位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        // X轴设定
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(10);
        xAxis.setTextColor(Color.WHITE);
        // A granularity of 1 keeps labels at whole x values, which match the mData keys.
        xAxis.setGranularity(1f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float is truncated to an int key; a position with no entry in mData returns
                // null for that label.
                return mData.get(String.valueOf((int) value));
            }
        });

        // Y轴
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);
        // The marker draws using the custom_marker_view layout when a point is highlighted.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
        mChart.highlightValue(null);

    }
}
