/*
 * Displays a grid or row of device icons in a RecyclerView, one per code in iconInfos, each drawn
 * as an on or off image. The on/off state of a code comes from the iconFalse map keyed by the same
 * code, so the owner must keep the list and the map in step. A tap reports the code string, not
 * the row position, back through BtnOnCallback.
 */
package com.lorbezo.cn.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbezo.cn.R;

import java.util.ArrayList;
import java.util.Map;

public class FwDevAdapter extends RecyclerView.Adapter<FwDevAdapter.MyHolder> {
    private ArrayList<String> iconInfos;
    private Map<String, String> iconAndNames;
    private BtnOnCallback mOnCallback;
    /**
     * State per icon code: true draws the open or on image, false the closed or off image.
     */
    private Map<String, Boolean> iconFalse;

    public FwDevAdapter(ArrayList<String> iconInfos, Map<String, String> iconAndNames, Map<String, Boolean> iconFalse, BtnOnCallback mOnCallback) {
        this.iconInfos = iconInfos;
        this.iconAndNames = iconAndNames;
        this.mOnCallback = mOnCallback;
        this.iconFalse = iconFalse;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.andy_selet_room_item_2, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final String icon = iconInfos.get(position);
        final String s = iconAndNames.get(icon);
        // Every code in iconInfos needs an entry here: a missing key yields null, and unboxing it
        // in !aBoolean throws NullPointerException.
        Boolean aBoolean = iconFalse.get(icon);
        Log.i("LLL", "icon--------------------------------------------------------" + icon);
        if (icon.equals("0")) {
            if (!aBoolean) {
                holder.item_room_iv.setImageResource(R.mipmap.fw_door_plugn_in_close);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.fw_door_plugn_in_open);
            }
        }else if (icon.equals("01")  || (icon.equals("1")) ){
            if (!aBoolean) {
                holder.item_room_iv.setImageResource(R.mipmap.fw_curtain_plugn_in_close);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.fw_curtain_plugn_in_open);
            }
        }else if (icon.equals("02")  || (icon.equals("2")) ){
            if (!aBoolean) {
                holder.item_room_iv.setImageResource(R.mipmap.tv_fan_motor_off);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.tv_fan_motor_on);
            }
        }else {
            if (!aBoolean) {
                holder.item_room_iv.setImageResource(R.mipmap.tv_fan_motor_off);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.tv_fan_motor_on);
            }
        }

        holder.item_room_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final icon captured for this bind is what the listener reports, so each view
                // sends its own code.
                mOnCallback.mOnItemClickMsg(icon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconInfos.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        /**
         * The only view in the row; found once when the holder is created.
         */
        private ImageView item_room_iv;

        public MyHolder(View itemView) {
            super(itemView);
            item_room_iv = (ImageView) itemView.findViewById(R.id.item_room_iv);
        }
    }

    public interface BtnOnCallback {
        void mOnItemClickMsg(String icon);
    }
}
