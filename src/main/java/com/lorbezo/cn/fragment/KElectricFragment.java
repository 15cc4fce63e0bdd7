/*
 * Hosts two child fragments, DayFragment and MouthFragment, in R.id.frameLayout and switches
 * between them with two buttons. initView binds the buttons and adds the day fragment. initData
 * then attaches click listeners that swap the visible child and the buttons' backgrounds and text
 * colours. initData depends on initView having run first, because it uses iv_left and iv_right.
 * Switching hides and shows fragments rather than replacing them, so each child keeps its view and
 * chart while it is hidden.
 */
package com.lorbezo.cn.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseNoLoadFragment;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.LineChartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KElectricFragment extends BaseNoLoadFragment {


    private View view;
    /**
     * Index of the child now shown; it starts at 0, matching the day fragment that initFragment
     * adds.
     */
    private int mIndex;
    private Fragment[] mFragments;
    private Button iv_left, iv_right;

    @Override
    protected int setContentView() {
        return R.layout.frag_electric_measurement2;
    }

    LineChartManager lineChartManager1;
    private LineChart mChart;
    private YAxis leftAxis;    //左侧Y轴
    private YAxis rightAxis;   //右侧Y轴
    private XAxis xAxis;       //X轴
    ArrayList<Float> xValues = new ArrayList<>();
    List<Float> yValue = new ArrayList<>();
    private ArrayList<Entry> pointValues = new ArrayList<>();
    private Map<String, String> mData = new HashMap<>();
    private ArrayList<String> mkeyData = new ArrayList<>();
    private int mUserid;
    private int mDeviceId;
    List<String> xVals = new ArrayList<>();



    @Override
    protected void initData() {
        Log.i("NNN","2------------");
        // The left button shows the day child and gets the white background with green text, while
        // the right button goes back to its unselected style.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setIndexSelected(0);
                iv_left.setBackgroundResource(R.drawable.bg_left_white_andy);
                iv_left.setTextColor(Color.rgb(0,231,176));


                iv_right.setBackgroundResource(R.drawable.bg_sel_right_andy);
                iv_right.setTextColor(Color.rgb(255,255,255));

            }
        });
        // Mirror of the left handler: shows the month child and swaps the two buttons' styles.
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndexSelected(1);
                iv_left.setBackgroundResource(R.drawable.bg_sel_left_andy);
                iv_left.setTextColor(Color.rgb(255,255,255));


                iv_right.setBackgroundResource(R.drawable.bg_right_white_andy);
                iv_right.setTextColor(Color.rgb(0,231,176));

            }
        });
    }

    /**
     * Looks up children by tag first so that fragments the manager already restored are reused
     * instead of duplicated.
     */
    private void initFragment() {
        // 添加显示第一个fragment
        FragmentManager fm = getChildFragmentManager();
        Fragment homeFragment = fm.findFragmentByTag("day");
        if (homeFragment == null) {
            homeFragment = new DayFragment();
        }
        Fragment messageFragment = fm.findFragmentByTag("mouth");
        if (messageFragment == null) {
            messageFragment = new MouthFragment();
        }
        // Position in this array is the index used by setIndexSelected: 0 is day and 1 is month.
        mFragments = new Fragment[]{homeFragment, messageFragment};
        // Only the day fragment is added here; the month fragment is added the first time index 1
        // is selected.
        if (!homeFragment.isAdded()) {
            fm.beginTransaction().add(R.id.frameLayout, homeFragment, "day")
                    .commit();
        }
        // 默认设置为第0个
        setIndexSelected(0);
    }

    @Override
    protected void initView() {
        // The content view is fetched once and cached in the field.
        if (view == null) {
            view = getContentView();
        }
        mUserid = Integer.parseInt(BaseUitls.getString(getActivity(), "userid", "0"));
        mDeviceId = Integer.parseInt(BaseUitls.getString(getActivity(), "deviceidd", "0"));
        iv_left = view.findViewById(R.id.iv_left);
        iv_right = view.findViewById(R.id.iv_right);
        initFragment();
    }

    /**
     * Hides the current child and shows the requested one, adding it with its tag if it has never
     * been added.
     */
    private void setIndexSelected(int index) {

        // Selecting the current index does nothing. This is why the setIndexSelected(0) call in
        // initFragment returns at once, since mIndex already starts at 0.
        if (mIndex == index) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        //开启事务
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 隐藏
        ft.hide(mFragments[mIndex]);
        // 判断是否添加
        if (!mFragments[index].isAdded()) {
            // The tag chosen here must match the ones initFragment looks up: "day" for 0 and
            // "mouth" for 1.
            ft.add(R.id.frameLayout, mFragments[index], index == 0 ? "day" : "mouth").show(mFragments[index]);
        } else {
            // 显示
            ft.show(mFragments[index]);
        }

        // commit runs asynchronously, but mIndex is updated right away, so the next call hides the
        // fragment it just showed.
        ft.commit();
        // 再次赋值
        mIndex = index;

    }
}
