/*
 * Shows the devices of the current room in a RecyclerView, choosing each icon from the device type
 * and an on or off status held in the row bean. mDeviceUp replaces the rows.
 * mFrontdeskbackstageTuYA, updateKState and updateTState change is_status in place and then
 * refresh. Taps on the bottom area and on the icon go to two separate BtnOnCallback methods.
 */
package com.lorbezo.cn.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.HomeBeanRight;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeRightAdapter extends RecyclerView.Adapter<HomeRightAdapter.MyHolder> {

    private BtnOnCallback mOnCallback;
    /**
     * Row beans in display order; the status updates change these objects, which are the same ones
     * handed to mDeviceUp.
     */
    private List<HomeBeanRight.RspBean> rsp = new ArrayList<>();

    public HomeRightAdapter(BtnOnCallback onCallback) {
        this.mOnCallback = onCallback;
    }

    //全屋 改变选中状态
    public void mFrontdeskbackstageTuYA(List<DeviceBean> devList, boolean flag) {
        Log.i("GGG","fff");
        // Matches each live device to rows by comparing its devId with the row's device_mac. Every
        // row is checked, so a device listed on several rows updates all of them.
        for (int i = 0; i <devList.size() ; i++) {
            DeviceBean deviceBean = devList.get(i);
            String devId = deviceBean.getDevId();
            for (int j = 0; j < rsp.size(); j++) {
                HomeBeanRight.RspBean rspBean = rsp.get(j);
                String device_mac = rspBean.getDevice_mac();
                if (devId.equals(device_mac)){
                    Log.i("GGG",devId);
                    // Reads data point "1" and casts it to Boolean, so that entry must be present
                    // and hold a Boolean.
                    Boolean dpIdBoolen = (Boolean) deviceBean.getDps().get("1");
                    Log.i("GGG",dpIdBoolen+" ");
                    // When flag is true the point is copied as is, with true giving status 1. When
                    // flag is false it is inverted, so true gives 0. Example: a point of true with
                    // flag false sets is_status to 0.
                    if (flag){
                        if (dpIdBoolen){
                            rspBean.setIs_status(1);
                        }else {
                            rspBean.setIs_status(0);
                        }
                    }else {
                        if (dpIdBoolen){
                            rspBean.setIs_status(0);
                        }else {
                            rspBean.setIs_status(1);
                        }
                    }
                  // Refreshes once per matched row, not once after the loops.
                  notifyDataSetChanged();
                }
            }
        }
    }

    //k 改变选中状态
    public void updateKState(int postion, int kActive) {
        // kActive is stored as given; onBindViewHolder treats only 1 as on.
        HomeBeanRight.RspBean rspBean = rsp.get(postion);
        rspBean.setIs_status(kActive);
        notifyDataSetChanged();
    }

    //t 改变选中状态
    public void updateTState(int position, boolean flag) {
        HomeBeanRight.RspBean rspBean = rsp.get(position);
        // The mapping is inverted: flag true stores 0 and flag false stores 1.
        if (flag) {
            rspBean.setIs_status(0);
        } else {
            rspBean.setIs_status(1);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.andy_home_right_item, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final HomeBeanRight.RspBean rspBean = rsp.get(position);
        String device_name = rspBean.getDevice_name();
        int device_series = rspBean.getDevice_series();
        int is_status = rspBean.getIs_status();
        String device_type = rspBean.getDevice_type();

        Log.i("NNN", "新  " + device_name + " " + device_series+" "+device_type);
        holder.tv_devicename.setText(device_name);
        // Types 3 and 4 share one image pair, and types 0 and 1 show a fixed image whatever the
        // status. The other listed types each use their own on and off pair, and an unlisted type
        // keeps the recycled holder's previous image.
        if (device_type.equals("3")||device_type.equals("4")) {
            if (is_status == 1) {
                holder.item_room_iv.setImageResource(R.mipmap.app_k_mini_on);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.app_k_mini_off);
            }

        } else if (device_type.equals("5")) {
            if (is_status == 1) {
                holder.item_room_iv.setImageResource(R.mipmap.app_k_pro_on);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.app_k_pro_off);
            }
        } else if (device_type.equals("1")) {

            holder.item_room_iv.setImageResource(R.mipmap.app_solrinor2_on);


        } else if (device_type.equals("0")) {


            holder.item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);


        } else if (device_type.equals("2")) {
            if (is_status == 1) {
                holder.item_room_iv.setImageResource(R.mipmap.app_t_on);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.app_t_off);
            }


        } else if (device_type.equals("6")) {
            if (is_status == 1) {
                holder.item_room_iv.setImageResource(R.mipmap.app_t_contol_on);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.app_t_contol_off);
            }

        } else if (device_type.equals("7")) {
            if (is_status == 1) {
                holder.item_room_iv.setImageResource(R.mipmap.app_x_light_she_on);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.app_x_light_she_off);
            }


        } else if (device_type.equals("8")) {
            if (is_status == 1) {
                holder.item_room_iv.setImageResource(R.mipmap.app_x_usb_on);
            } else {
                holder.item_room_iv.setImageResource(R.mipmap.app_x_usb_off);
            }

        }

        // One row has two tap targets: the bottom area reports through mOnItemClickMsg and the
        // icon through mOnItemJumpMsg, each with the position captured at bind.
        holder.re_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCallback.mOnItemClickMsg(position, rspBean);
            }
        });

        holder.item_room_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCallback.mOnItemJumpMsg(position, rspBean);
            }
        });
    }

    public void mDeviceUp(List<HomeBeanRight.RspBean> rsps) {
        this.rsp.clear();
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // itself are not seen, but the beans are shared.
        for (int i = 0; i < rsps.size(); i++) {
            this.rsp.add(rsps.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rsp.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout re_bottom;
        TextView tv_devicename;
        ImageView item_room_iv;

        public MyHolder(View itemView) {
            super(itemView);
            item_room_iv = (ImageView) itemView.findViewById(R.id.item_room_iv);
            re_bottom = (RelativeLayout) itemView.findViewById(R.id.re_bottom);
            tv_devicename = (TextView) itemView.findViewById(R.id.tv_devicename);
        }
    }

    public interface BtnOnCallback {
        void mOnItemClickMsg(int position, HomeBeanRight.RspBean rspBean);

        void mOnItemJumpMsg(int position, HomeBeanRight.RspBean rspBean);

    }
}
