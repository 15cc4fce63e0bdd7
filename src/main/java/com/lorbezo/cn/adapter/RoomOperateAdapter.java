/*
 * Shows rooms (HomeBeanLeft.RspBean) as rows with a name and an icon chosen by room type.
 * mDeviceUp replaces the rows, updataRename and deleteRoom change one row, and each ends with
 * notifyDataSetChanged so the list redraws. Tapping or long pressing a row passes its position and
 * bean to the Callback. The adapter changes its list only when the caller calls the edit methods.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.HomeBeanLeft;

import java.util.ArrayList;
import java.util.List;

public class RoomOperateAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds the caller's bean references, so updataRename changes the caller's objects too.
     */
    private List<HomeBeanLeft.RspBean> rsp = new ArrayList<>();
    private Callback call;

    public RoomOperateAdapter(Context mContext, Callback call) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.call = call;
    }

    /**
     * postion must index the current list; later rows shift down one place, and the redraw rebinds
     * their listeners to the new positions.
     */
    public void deleteRoom(int postion) {
        rsp.remove(postion);
        notifyDataSetChanged();
    }

    public void updataRename(int postion, String name) {
        HomeBeanLeft.RspBean rspBean = rsp.get(postion);
        rspBean.setRoom_name(name);
        notifyDataSetChanged();
    }

    /**
     * Copies the references into the adapter's own list, so later changes to the list passed in
     * are not seen until the next call; an empty input clears the view.
     */
    public void mDeviceUp(List<HomeBeanLeft.RspBean> rsps) {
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
        // Ids equal positions, so they are not stable across deleteRoom.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_right_type1, null);
            holder = new ViewHolder();
            holder.ll_right = convertView.findViewById(R.id.ll_right);
            holder.iv_type1 = convertView.findViewById(R.id.iv_type1);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final HomeBeanLeft.RspBean rspBean = rsp.get(position);
        int room_type = rspBean.getRoom_type();
        holder.tv_name.setText(rspBean.getRoom_name());
        Log.i("TTTT", room_type + " " + rspBean.getRoom_name());

        // Types 0 through 8 each map to their own image, and any other value, such as a negative
        // or higher type, falls back to app_iv_recomand_close.
        if (room_type == 0) {//客厅
            holder.iv_type1.setImageResource(R.mipmap.app_iv_livingroom_close);
        } else if (room_type == 1) {//卧室
            holder.iv_type1.setImageResource(R.mipmap.app_iv_masterroom_close);
        } else if (room_type == 2) {
            holder.iv_type1.setImageResource(R.mipmap.app_iv_totlet_close);
        } else if (room_type == 3) {//车库
            holder.iv_type1.setImageResource(R.mipmap.app_iv_garage_close);
        } else if (room_type == 4) {
            holder.iv_type1.setImageResource(R.mipmap.app_iv_balyang_close);
        } else if (room_type == 5) {
            holder.iv_type1.setImageResource(R.mipmap.app_iv_book_close);
        } else if (room_type == 6) {
            holder.iv_type1.setImageResource(R.mipmap.app_iv_subside_cgray);
        } else if (room_type == 7) {
            holder.iv_type1.setImageResource(R.mipmap.app_iv_cool_cgray);
        } else if (room_type == 8) {
            holder.iv_type1.setImageResource(R.mipmap.app_iv_petroom_gary);
        } else {
            holder.iv_type1.setImageResource(R.mipmap.app_iv_recomand_close);
        }

        // Listeners are set on every bind, so a recycled row reports the room it currently shows.
        holder.ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onItemClick(position, rspBean);
            }
        });
        holder.ll_right.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                call.onItemLongClick(position, rspBean);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout ll_right;
        ImageView iv_type1;
        TextView tv_name;
    }

    public interface Callback {
        public void onItemClick(int position, HomeBeanLeft.RspBean rspBean);

        public void onItemLongClick(int position, HomeBeanLeft.RspBean rspBean);
    }
}
