/*
 * Lists room names for selection, one row per HomeBeanLeft.RspBean. leftAddDeviceUp replaces the
 * rows and redraws, and tapping a row passes its position and bean to the Callback. There are no
 * methods that edit a single row, so any change must come through a new list given to
 * leftAddDeviceUp.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.HomeBeanLeft;

import java.util.ArrayList;
import java.util.List;

public class SectRoomAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds references to the caller's beans in the adapter's own list, so adding to or removing
     * from the list passed in is not seen until the next leftAddDeviceUp.
     */
    private List<HomeBeanLeft.RspBean> mLeftDeviceName = new ArrayList<>();
    private Callback call;

    public SectRoomAdapter(Context mContext, Callback call) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.call = call;
    }

    /**
     * Notifies exactly once per call: after adding the last item, or through the isEmpty check
     * when nothing is passed, so an empty input still clears the view.
     */
    public void leftAddDeviceUp(List<HomeBeanLeft.RspBean> mLeftDevice) {
        mLeftDeviceName.clear();
        for (int i = 0; i < mLeftDevice.size(); i++) {
            if (i == mLeftDevice.size() - 1) {
                mLeftDeviceName.add(mLeftDevice.get(i));
                notifyDataSetChanged();
            } else {
                mLeftDeviceName.add(mLeftDevice.get(i));
            }
        }
        if (mLeftDevice.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mLeftDeviceName.size();
    }

    @Override
    public Object getItem(int position) {
        return mLeftDeviceName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selest_room, null);
            holder = new ViewHolder();
            // The casts require the layout to provide these view types for these ids; a different
            // view type there throws ClassCastException when the row is first created.
            holder.ll_left_main = (RelativeLayout) convertView.findViewById(R.id.ll_left_main);
            holder.iv_img = (TextView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final HomeBeanLeft.RspBean rspBean = mLeftDeviceName.get(position);
        holder.iv_img.setText(rspBean.getRoom_name());
        // Set on each bind so a recycled row reports its current position and room; the listener
        // can capture position because it is never reassigned.
        holder.ll_left_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onItemClick(position, rspBean);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout ll_left_main;
        TextView iv_img;
    }

    public interface Callback {
        public void onItemClick(int position, HomeBeanLeft.RspBean rspBean);

    }
}
