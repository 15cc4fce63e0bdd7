/*
 * Fills a RecyclerView with icons, one per code in iconInfos. For each code the picture comes from
 * a family chosen by the code, with an on or off variant taken from iconFalse under the same code,
 * and tapping the icon sends that code to BtnOnCallback. The three collections are held by
 * reference, so the caller must change them and notify the adapter itself to update the icons.
 */
package com.lorbezo.cn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbezo.cn.R;

import java.util.ArrayList;
import java.util.Map;

public class InfraredDevAdapter extends RecyclerView.Adapter<InfraredDevAdapter.MyHolder> {
    private ArrayList<String> iconInfos;
    private Map<String, String> iconAndNames;
    private BtnOnCallback mOnCallback;
    /**
     * Keyed by the same codes as iconInfos; the value is unboxed when binding, so each code shown
     * needs a non-null entry here.
     */
    private Map<String, Boolean> iconFalse;

    public InfraredDevAdapter(ArrayList<String> iconInfos, Map<String, String> iconAndNames,
                              Map<String, Boolean> iconFalse, BtnOnCallback mOnCallback) {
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
    public void onBindViewHolder(MyHolder holder, final int position) {


        final String icon = iconInfos.get(position);
        String s = iconAndNames.get(icon);
        Boolean aBoolean = iconFalse.get(icon);
        // Codes "0", "01" or "1", and "02" or "2" pick the refrigeration, television and fan
        // families; every other code also gets the fan images. Within each family false picks the
        // off image and true the on image.
        if (icon.equals("0")) {
            if (!aBoolean) {
                holder.item_room_iv.setImageResource(R.mipmap.tv_refrigeration_off);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.tv_refrigeration_on);
            }
        } else if (icon.equals("01") || icon.equals("1")) {
            if (!aBoolean) {
                holder.item_room_iv.setImageResource(R.mipmap.tv_television_off);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.tv_television_on);
            }

        } else if (icon.equals("02") || icon.equals("2")) {
            if (!aBoolean) {
                holder.item_room_iv.setImageResource(R.mipmap.tv_fan_motor_off);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.tv_fan_motor_on);
            }
        } else {
            if (!aBoolean) {
                holder.item_room_iv.setImageResource(R.mipmap.tv_fan_motor_off);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.tv_fan_motor_on);
            }
        }

        holder.item_room_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sends the code rather than the position, so the caller gets the same value used
                // as the map keys.
                mOnCallback.mOnItemClickMsg(icon);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count follows iconInfos only; the two maps are looked up by code and may hold extra
        // keys.
        return iconInfos.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView item_room_iv;

        public MyHolder(View itemView) {
            super(itemView);
            item_room_iv = itemView.findViewById(R.id.item_room_iv);
        }
    }

    public interface BtnOnCallback {
        public void mOnItemClickMsg(String msg);

    }
}
