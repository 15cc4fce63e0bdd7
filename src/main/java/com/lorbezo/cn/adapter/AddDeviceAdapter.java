/*
 * Shows the add-device choices in a RecyclerView, one row per AddDeviceBean, with the bean's name
 * and an icon picked from its serices code. The list and the callback are set once in the
 * constructor and read again on every bind. getItemCount and onBindViewHolder both index the same
 * mRooList, so its size must not change without the owner notifying this adapter. Tapping a row's
 * icon hands the row position and the whole list back through BtnOnCallback, and the receiver
 * looks the bean up itself.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.AddDeviceBean;

import java.util.ArrayList;

public class AddDeviceAdapter extends RecyclerView.Adapter<AddDeviceAdapter.MyHolder> {
    /**
     * Held by reference, not copied, so items the caller adds to its own list appear here once it
     * calls a notify method.
     */
    private ArrayList<AddDeviceBean> mRooList;
    /**
     * Receives icon taps and must be non-null, because the click handler calls it without a check.
     */
    private BtnOnCallback mOnCallback;
    Context content;

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout whatever viewType is, since the adapter has a single row
        // type.
        View view = View.inflate(parent.getContext(), R.layout.actiivty_add_device_adapter, null);
        return new MyHolder(view);
    }

    public AddDeviceAdapter(ArrayList<AddDeviceBean> mRooList, BtnOnCallback mOnCallback) {
        this.mRooList           = mRooList;
        this.mOnCallback        = mOnCallback;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        String name = mRooList.get(position).getName();
        String type = mRooList.get(position).getType();
        holder.item_room_title.setText(name);
        final AddDeviceBean addDeviceBean=  mRooList.get(position);
        String serices = addDeviceBean.getSerices();
        // Codes are compared as strings with the literal first, so a null serices matches no
        // branch instead of throwing. For example "9" selects rx_gw, "10" selects rx_door_sensor,
        // and the codes "18" to "21" all share the app_solrinor_2 image used by "1".
        if ("0".equals(serices)){

            holder.item_room_iv.setImageResource(R.mipmap.app_solrinor_1);
        }else if ("1".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_solrinor_2);

        }else if ("2".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_light_1);
        }else if ("3".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_k_1);
        }else if ("4".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_k_2);
        }else if ("6".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_light_2);
        }else if ("7".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_x_shedeng);
        }else if ("8".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_usb_1);
        }else if ("9".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.rx_gw);
        }else if ("10".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.rx_door_sensor);
        }else if ("11".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.rx_water);
        }else if ("12".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.rx_fire);
        }else if ("13".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.rx_gas);
        }else if ("14".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.rx_people);
        }else if ("15".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_wl_curtain_add);
        }else if ("16".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_wl_lock_add);
        }else if ("17".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.rx_acousto_optic);
        }else if ("18".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_solrinor_2);
        }else if ("19".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_solrinor_2);
        }else if ("20".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_solrinor_2);
        }else if ("21".equals(serices)){
            holder.item_room_iv.setImageResource(R.mipmap.app_solrinor_2);
        }
        // A new listener is set on each bind, so a recycled holder reports the position it was
        // last bound to rather than the one it was created for.
        holder.item_room_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list instead of the bean, so the receiver has to read
                // list.get(position) itself.
                mOnCallback.mOnItemClickMsg(position,mRooList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRooList.size();
    }

    /**
     * Finds the row's two views once, when the row is created, so binding does not search the view
     * tree again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView item_room_iv;
        private TextView item_room_title;

        public MyHolder(View itemView) {
            super(itemView);
            item_room_iv = (ImageView) itemView.findViewById(R.id.item_room_iv);
            item_room_title = (TextView) itemView.findViewById(R.id.item_room_title);
        }
    }

    /**
     * Row events sent back to the screen that owns the list; only the item click is raised from
     * this adapter.
     */
    public interface BtnOnCallback {
        void mOnItemClickMsg(int position, ArrayList<AddDeviceBean> list);

        void mOnItemLongClickMsg(AddDeviceBean addDeviceBean);

    }
}
