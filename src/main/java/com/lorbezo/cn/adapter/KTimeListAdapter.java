/*
 * Lists timer entries, each row showing the open and close times, the repeat days through
 * BaseUitls.getDayWeek and a check box for whether the timer is enabled. mDeviceUp loads the rows,
 * and addUpdataSetTime, addUpdataCheckBoxSetTime and removeDev each change one row and redraw. Row
 * taps, long presses and check box taps go to the Callback with the position and bean. A check box
 * tap only reports the new state; the stored bean changes only through the update methods.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.KTimeList;
import com.lorbezo.cn.utils.BaseUitls;

import java.util.ArrayList;
import java.util.List;

public class KTimeListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds references to the caller's beans, so the update methods change objects the caller may
     * also hold.
     */
    private List<KTimeList.RspBean> rsp = new ArrayList<>();
    private Callback call;

    public KTimeListAdapter(Context mContext, Callback call) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.call = call;
    }

    public void mDeviceUp(List<KTimeList.RspBean> rsps) {
        rsp.clear();
        for (int i = 0; i < rsps.size(); i++) {
            rsp.add(rsps.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rsp.size();
    }

    @Override
    public Object getItem(int position) {
        return rsp.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.kk_timelist_itme2, null);
            holder = new ViewHolder();
            holder.kk_item_time_begintext = convertView.findViewById(R.id.kk_item_time_begintext);
            holder.kk_item_time_endtext = convertView.findViewById(R.id.kk_item_time_endtext);
            holder.ll_click = convertView.findViewById(R.id.ll_click);
            holder.kk_item_time_endcheck = convertView.findViewById(R.id.kk_item_time_endcheck);
            holder.kk_item_time_repeat = convertView.findViewById(R.id.kk_item_time_repeat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final KTimeList.RspBean rspBean = rsp.get(position);
        String repeat = rspBean.getRepeat();
        holder.kk_item_time_repeat.setText("重复 ： " + BaseUitls.getDayWeek(repeat));
        rspBean.getTimerEnable();
        // The enabled flag is stored as text: only "y" checks the box, and any other value,
        // including null, leaves it unchecked.
        holder.kk_item_time_endcheck.setChecked("y".equals(rspBean.getTimerEnable()));
        // Takes the characters at indices 11 to 15, so both time strings must be at least 16
        // characters long; for a value laid out as yyyy-MM-dd HH:mm:ss this yields the HH:mm part.
        holder.kk_item_time_begintext.setText(rspBean.getOpenTime().substring(11, 16));
        holder.kk_item_time_endtext.setText(rspBean.getCloseTime().substring(11, 16));

        holder.kk_item_time_endcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips its own state before the click listener runs, so checked is the
                // new state the user chose.
                CheckBox ckb = (CheckBox) v;
                boolean checked = ckb.isChecked();
                call.onItemBtnClick(position, checked, rspBean);
            }
        });

        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onItemClick(position, rspBean);
            }
        });
        holder.ll_click.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                call.onItemLongClick(position, rspBean);
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });


        return convertView;
    }

    /**
     * Writes both the enabled flag, as "y" or "n", and the repeat text into the row's bean, then
     * redraws; mSetTimePostion must index the current list.
     */
    public void addUpdataSetTime(int mSetTimePostion, boolean mSetTimeBolean, String repeat) {
        Log.i("NNN", "适配器 " + repeat + " " + mSetTimePostion + " " + mSetTimeBolean);
        KTimeList.RspBean rspBean = rsp.get(mSetTimePostion);
        rspBean.setTimerEnable(mSetTimeBolean ? "y" : "n");
        rspBean.setRepeat(repeat);
        notifyDataSetChanged();
    }

    /**
     * Works like addUpdataSetTime but leaves the stored repeat value unchanged.
     */
    public void addUpdataCheckBoxSetTime(int mSetTimePostion, boolean mSetTimeBolean) {
        KTimeList.RspBean rspBean = rsp.get(mSetTimePostion);
        rspBean.setTimerEnable(mSetTimeBolean ? "y" : "n");
        notifyDataSetChanged();
    }

    /**
     * Rows after the removed one move down one index; the redraw rebinds listeners so their
     * captured positions match again.
     */
    public void removeDev(int postion) {
        rsp.remove(postion);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        RelativeLayout ll_click;
        TextView kk_item_time_begintext;
        TextView kk_item_time_endtext;
        TextView kk_item_time_repeat;
        CheckBox kk_item_time_endcheck;
    }

    public interface Callback {
        public void onItemClick(int position, KTimeList.RspBean rspBean);

        public void onItemLongClick(int position, KTimeList.RspBean rspBean);

        public void onItemBtnClick(int position, boolean onOff, KTimeList.RspBean rspBean);
    }
}
