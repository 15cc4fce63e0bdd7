/*
 * Builds the left-hand column of room icons for a list-style view. Each icon is picked from the
 * room type, and the open image appears only at the selected index. The selected index comes in
 * through the constructor and is changed by updatasss, which redraws every row; leftAddDeviceUp
 * replaces the rooms. A tap on a row is passed to the Callback with its position and room bean.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.HomeBeanLeft;

import java.util.ArrayList;
import java.util.List;

public class HomeLeftAdapter extends BaseAdapter {

    private Context mContext;
    private Callback call;
    private LayoutInflater mLayoutInflater;
    /**
     * Index of the highlighted row. It is compared with each position in getView, and a value
     * outside the list leaves no row highlighted.
     */
    private int posttion;
    /**
     * Rooms in display order, filled only by leftAddDeviceUp.
     */
    private List<HomeBeanLeft.RspBean> rsp = new ArrayList<>();

    public HomeLeftAdapter(Context context, int posttion, Callback call) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.call = call;
        this.posttion = posttion;
    }

    /**
     * Notifies only after the last element is added. An empty input clears the rows and
     * notifies once.
     */
    public void leftAddDeviceUp(List<HomeBeanLeft.RspBean> rsps) {
        rsp.clear();
        for (int i = 0; i < rsps.size(); i++) {
            if (i == rsps.size() - 1) {
                rsp.add(rsps.get(i));
                notifyDataSetChanged();
            } else {
                rsp.add(rsps.get(i));
            }
        }
        if (rsps.isEmpty()) {
            notifyDataSetChanged();
        }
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
        // The id is just the position, so it does not follow a room when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are cached in a ViewHolder set as the tag. A
        // recycled row gets the cached views back from the tag instead of looking them up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_left, null);
            holder = new ViewHolder();
            holder.ll_left_main = (RelativeLayout) convertView.findViewById(R.id.ll_left_main);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeBeanLeft.RspBean rspBean = rsp.get(position);
        // String.valueOf turns the room type into text, so values -1 through 8 match the literals
        // below. Any other value leaves the recycled row's previous image.
        String type = String.valueOf(rspBean.getRoom_type());

        if ("-1".equals(type)) {
            // Each type pairs an open image for the selected position with a closed or grey image
            // for all other rows.
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_recomand_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_recomand_close);
            }
        } else if ("0".equals(type)) {
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_livingroom_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_livingroom_close);
            }

        } else if ("1".equals(type)) {
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_masterroom_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_masterroom_close);
            }
        } else if ("2".equals(type)) {
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_totlet_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_totlet_close);
            }
        } else if ("3".equals(type)) {
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_garage_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_garage_close);
            }
        } else if ("4".equals(type)) {
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_balyang_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_balyang_close);
            }
        } else if ("5".equals(type)) {
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_book_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_book_close);
            }
        } else if ("6".equals(type)) {
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_subside_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_subside_cgray);
            }
        } else if ("7".equals(type)) {
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_cool_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_cool_cgray);
            }
        } else if ("8".equals(type)) {
            if (position == posttion) {
                holder.iv_img.setImageResource(R.mipmap.app_iv_petroom_open);
            } else {
                holder.iv_img.setImageResource(R.mipmap.app_iv_petroom_gary);
            }
        }
        // The listener is set on every bind, so it carries this row's position and bean rather
        // than those from an earlier use of the recycled view.
        holder.ll_left_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onItemClick(position, rspBean);
            }
        });

        return convertView;
    }

    public void updatasss(int postsstion) {
        // Only the stored index changes. The full refresh rebinds all rows, so the previously
        // selected row returns to its closed image.
        this.posttion = postsstion;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        RelativeLayout ll_left_main;
        ImageView iv_img;
    }


    /**
     * Receives row taps; the position is the index in the current room list.
     */
    public interface Callback {
        void onItemClick(int position, HomeBeanLeft.RspBean rspBean);
    }
}
