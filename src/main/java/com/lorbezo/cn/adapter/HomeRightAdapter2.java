/*
 * Shows one tile per device in a RecyclerView, in the order of mMacList, with each tile's data
 * looked up in mDevMap by that list's key. mDeviceUp replaces the list and the map together. The
 * update methods then change is_status or online on the stored DevListBean objects in place and
 * call notifyDataSetChanged, so the next bind redraws every visible tile from the changed beans.
 * onBindViewHolder picks the background, icon and battery indicator from the device_type string.
 * Switch-like types use the bean's online and is_status fields, while sensors, locks and curtains
 * use its kzn_status. Taps on a tile go to the BtnOnCallback given at construction.
 */
package com.lorbezo.cn.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.talletro.ihome.wan.entity.DeviceInfo;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.DevListBean;
import com.lorbezo.cn.bean.kznStatusBean;
import com.lorbezo.cn.utils.BaseUitls;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRightAdapter2 extends RecyclerView.Adapter<HomeRightAdapter2.MyHolder> {

    /**
     * Row order: position i shows mDevMap.get(mMacList.get(i)), so every key here must also be a
     * key in mDevMap with a non-null value, or binding that row throws. updateFdTuYAState looks
     * beans up by Tuya device id, so it only reaches devices whose key equals that id.
     */
    List<String> mMacList = new ArrayList<>();
    /**
     * Holds the beans as they were put in by mDeviceUp; the update methods mutate these same
     * objects rather than putting new ones, so any other holder of those beans sees the changes
     * too.
     */
    Map<String, DevListBean> mDevMap = new HashMap<>();
    public Map<String, DeviceInfo> mDeviceInfoMap = new HashMap<>();
    Map<String, String> mDevname = new HashMap<>();
    //点击事件回调接口
    private BtnOnCallback mOnCallback;

    /**
     * The callback is stored as given and invoked from both click listeners set in
     * onBindViewHolder; it must be non-null by the time a tile is tapped.
     */
    public HomeRightAdapter2(BtnOnCallback mOnCallback) {
        this.mOnCallback = mOnCallback;
    }
    /**
     * Marks a device online and sets its status parsed from devState, e.g. "1" gives is_status 1
     * and online 1. devMac must already be a key of mDevMap and devState a decimal integer,
     * otherwise the null lookup or Integer.parseInt throws.
     */
    public void updateBgTuYAState(String devMac,String devState){
        DevListBean devListBeans = mDevMap.get(devMac);
        devListBeans.setIs_status(Integer.parseInt(devState));
        devListBeans.setOnline(1);
        notifyDataSetChanged();
    }
    //刷新涂鸦设备的状态数据
    public void updateFdTuYAState(List<DeviceBean> devList) {
        Log.i("TTT","跟新涂鸦的设备 ------------"+devList.size());

        // Each DeviceBean is matched to a tile by its device id; a list of n devices is walked
        // once in order.
        for (int i = 0; i < devList.size(); i++) {
            DeviceBean deviceBean = devList.get(i);
            String devId = deviceBean.getDevId();
            Boolean isOnline = deviceBean.getIsOnline();
            Map<String, Object> dps = deviceBean.getDps();
            // Devices whose id is not a key of mDevMap are skipped, so this method never adds
            // tiles.
            DevListBean devListBeans = mDevMap.get(devId);
            if(devListBeans!=null){
                // Data point "1" is read as the on/off value. The cast needs a Boolean, and the
                // unboxing in the checks below throws if it or getIsOnline() is null.
                Boolean dpIdBoolen = (Boolean) dps.get("1");
                Log.i("TTT","涂鸦数据 "+devId+" "+devListBeans.getDevice_name()+" "+isOnline+" "+dpIdBoolen);

                // The four branches set the two fields independently: is_status follows the data
                // point and online follows isOnline, e.g. isOnline true with data point false
                // gives is_status 0 and online 1.
                if (isOnline && dpIdBoolen) {
                    //设备在线,且开的
                    devListBeans.setIs_status(1);
                    devListBeans.setOnline(1);

                } else if (isOnline && !dpIdBoolen) {
                    //设备在线,且关的
                    devListBeans.setIs_status(0);
                    devListBeans.setOnline(1);

                } else if (!isOnline && dpIdBoolen) {
                    //设备离线,但是开的
                    devListBeans.setIs_status(1);
                    devListBeans.setOnline(0);

                } else if (!isOnline && !dpIdBoolen) {
                    //设备离线,且关的
                    devListBeans.setIs_status(0);
                    devListBeans.setOnline(0);
                }
                // Runs once per matched device inside the loop, so n known devices cause n full
                // redraws.
                notifyDataSetChanged();
            }
        }
    }

    //刷新设备的开关状态
    public void updateKState(int postion,int kActive) {
        // postion indexes mMacList as displayed; an index outside 0..size-1 throws
        // IndexOutOfBoundsException. Only is_status changes; online keeps its value, so an offline
        // device still draws as off in the switch-like cases.
        String key = mMacList.get(postion);
        DevListBean devListBean = mDevMap.get(key);
        if(devListBean!=null){
            devListBean.setIs_status(kActive);
            notifyDataSetChanged();
        }
    }

    /**
     * Same as updateKState but addressed by key; a key not in mDevMap changes nothing and only the
     * log line runs.
     */
    public void updateVoiceState(String key,int kActive){
        DevListBean devListBean = mDevMap.get(key);
        if(devListBean!=null){
            devListBean.setIs_status(kActive);
            notifyDataSetChanged();
        }
        Log.i("RIG"," 更新数据  "+BaseUitls.getSysTime());

    }

    /**
     * Empties the list and map so getItemCount returns 0; mDevname and mDeviceInfoMap keep their
     * contents.
     */
    public void remove() {
        mMacList.clear();
        mDevMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the opposite of flag: flag true gives is_status 0 and false gives 1, e.g.
     * updateCurrentTuYaState(2, true) sets the bean shown at row 2 to 0.
     */
    public void updateCurrentTuYaState(int postion,boolean flag) {
        String key = mMacList.get(postion);
        DevListBean devListBean = mDevMap.get(key);
        if(devListBean!=null){
            if(flag){
                devListBean.setIs_status(0);
            }else{
                devListBean.setIs_status(1);
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Caches the tile's views once per inflated row so each bind avoids searching the layout
     * again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView item_room_iv;
        ImageView iv_power;
        RelativeLayout re_bottom, room;
        TextView tv_devicename;

        public MyHolder(View itemView) {
            super(itemView);
            item_room_iv = itemView.findViewById(R.id.item_room_iv);
            iv_power = itemView.findViewById(R.id.iv_power);
            re_bottom = itemView.findViewById(R.id.re_bottom);
            room = itemView.findViewById(R.id.room);
            tv_devicename = itemView.findViewById(R.id.tv_devicename);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the XML root are not applied when inflating.
        View view = View.inflate(parent.getContext(), R.layout.andy_home_right_reset, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // mMacList and mDevMap must stay in step: a key with no bean gives null here and the
        // getters below throw.
        String keyValue = mMacList.get(position);
        final DevListBean devListBean = mDevMap.get(keyValue);

        String device_name = devListBean.getDevice_name();
        int device_series = devListBean.getDevice_series();
        int online = devListBean.getOnline();
        int is_status = devListBean.getIs_status();
        // device_type is a string code; a null value makes the switch below throw
        // NullPointerException, and a code with no case also leaves the icon as the recycled row
        // had it.
        final String device_type = devListBean.getDevice_type();

        Log.i("RIG", "新  " + device_name + " " + device_series + " " + device_type + "\r\n" + online + "\r\n" + is_status);
        holder.tv_devicename.setText(device_name);

        // Rows are recycled, so a view a case does not set keeps what the row's previous item
        // left. Cases 19, 20, 21 and default set neither the background nor iv_power. Every battery
        // case hides iv_power when offline.
        switch (device_type) {

            // Types 3, 4, 5, 2, 6 and 7 share one rule. Only online == 1 together with is_status
            // == 1 gives the true background and the on icon. An offline device shows off even if
            // its stored status is 1.
            case "3":
            case "4":
                holder.iv_power.setVisibility(View.INVISIBLE);
                if (online == 1) {
                    if (is_status == 1) { //开的
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                        holder.item_room_iv.setImageResource(R.mipmap.app_k_mini_on);
                    } else {
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                        holder.item_room_iv.setImageResource(R.mipmap.app_k_mini_off);
                    }
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.item_room_iv.setImageResource(R.mipmap.app_k_mini_off);
                }
                break;

            case "5":
                holder.iv_power.setVisibility(View.INVISIBLE);
                if (online == 1) {
                    if (is_status == 1) { //开的
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                        holder.item_room_iv.setImageResource(R.mipmap.app_k_pro_on);
                    } else {
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                        holder.item_room_iv.setImageResource(R.mipmap.app_k_pro_off);

                    }
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.item_room_iv.setImageResource(R.mipmap.app_k_pro_off);
                }

                break;

            // Types 1 and 0 ignore online and is_status: they always show the true background and
            // their fixed icon.
            case "1":
                holder.iv_power.setVisibility(View.INVISIBLE);
                holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                holder.item_room_iv.setImageResource(R.mipmap.app_solrinor2_on);
                break;
            case "0":
                holder.iv_power.setVisibility(View.INVISIBLE);
                holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                holder.item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
                break;

            case "2":
                holder.iv_power.setVisibility(View.INVISIBLE);

                if (online == 1) {
                    if (is_status == 1) { //开的
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                        holder.item_room_iv.setImageResource(R.mipmap.app_t_on);
                    } else {
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                        holder.item_room_iv.setImageResource(R.mipmap.app_t_off);
                    }
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.item_room_iv.setImageResource(R.mipmap.app_t_off);
                }

                break;
            case "6":
                holder.iv_power.setVisibility(View.INVISIBLE);
                if (online == 1) {
                    if (is_status == 1) { //开的
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                        holder.item_room_iv.setImageResource(R.mipmap.app_t_contol_on);
                    } else {
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                        holder.item_room_iv.setImageResource(R.mipmap.app_t_contol_off);
                    }
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.item_room_iv.setImageResource(R.mipmap.app_t_contol_off);
                }
                break;

            case "7":  //x 光摄
                holder.iv_power.setVisibility(View.INVISIBLE);
                if (online == 1) {
                    if (is_status == 1) { //开的
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                        holder.item_room_iv.setImageResource(R.mipmap.app_x_light_she_on);
                    } else {
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                        holder.item_room_iv.setImageResource(R.mipmap.app_x_light_she_off);
                    }
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.item_room_iv.setImageResource(R.mipmap.app_x_light_she_off);
                }

                break;
            // The icon is the same in all three outcomes; only the background tells on (online and
            // is_status 1) from off.
            case "8":  //x 充电
                holder.iv_power.setVisibility(View.INVISIBLE);
                if (online == 1) {
                    if (is_status == 1) { //开的
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                    } else {
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    }
                    holder.item_room_iv.setImageResource(R.mipmap.app_x_usb_on);
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.item_room_iv.setImageResource(R.mipmap.app_x_usb_on);
                }
                break;

            // From here on, the sensor-style cases read kzn_status instead of online and
            // is_status, so getKzn_status must be non-null for these types. Comparing with
            // "ONLINE".equals treats a null state as offline.
            case "10":   //门磁
                kznStatusBean kzn_status = devListBean.getKzn_status();
                String onlineState = kzn_status.getOnlineState();
                boolean on = kzn_status.isOn();

                Log.i("noOnline", onlineState + " onlineState 10");
                Log.i("noOnline", on + "   on   10");
                if ("ONLINE".equals(onlineState)) {
                    holder.iv_power.setVisibility(View.VISIBLE);
                    // The door sensor's battery comes from getPower, while types 11, 12, 13, 14
                    // and 17 use getBattery. BaseUitls.getBattryLevel maps it with the type code
                    // to a level where 1 is low, 2 is half and any other value is full.
                    int power = kzn_status.getPower();

                    int gateLev = BaseUitls.getBattryLevel(power, device_type);
                    if (gateLev == 1) {
                        holder.iv_power.setImageResource(R.mipmap.battry_low);
                    } else if (gateLev == 2) {
                        holder.iv_power.setImageResource(R.mipmap.battry_half);
                    } else {
                        holder.iv_power.setImageResource(R.mipmap.battry_full);
                    }
                    // The icon never changes for this type; isOn only picks the background while
                    // online.
                    holder.item_room_iv.setImageResource(R.mipmap.rx_door_sensor_off);

                    if (on) {
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                    } else {
                        holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    }
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.item_room_iv.setImageResource(R.mipmap.rx_door_sensor_off);
                    holder.iv_power.setVisibility(View.INVISIBLE);
                }
                break;

            // Types 21, 20 and 19 all set the same icon as types 0 and 18.
            case "21":
                holder.item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
                break;

            case "20":
                holder.item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
                break;

            case "19":
                holder.item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
                break;

            case "18":

                // No battery indicator for this type; only the online state picks the background.
                kznStatusBean status = devListBean.getKzn_status();
                String onlineState2 = status.getOnlineState();
                Log.i("RIG", onlineState2 + " onlineState 18");
                holder.item_room_iv.setImageResource(R.mipmap.app_solrinor1_on);
                holder.iv_power.setVisibility(View.INVISIBLE);

                if ("ONLINE".equals(onlineState2)) {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                }
                break;

            case "17":   //声光报警器

                kznStatusBean kzn_status3 = devListBean.getKzn_status();
                String onlineState3 = kzn_status3.getOnlineState();
                Log.i("RIG", onlineState3 + " onlineState 17");

                // Types 17, 11, 12, 13 and 14 always show their off icon and use the true
                // background only to mark the device online, with its battery level beside it.
                holder.item_room_iv.setImageResource(R.mipmap.rx_acousto_optic_off);
                if ("ONLINE".equals(onlineState3)) {
                    holder.iv_power.setVisibility(View.VISIBLE);
                    int power = kzn_status3.getBattery();
                    int gateLev = BaseUitls.getBattryLevel(power, device_type);
                    if (gateLev == 1) {
                        holder.iv_power.setImageResource(R.mipmap.battry_low);
                    } else if (gateLev == 2) {
                        holder.iv_power.setImageResource(R.mipmap.battry_half);
                    } else {
                        holder.iv_power.setImageResource(R.mipmap.battry_full);
                    }
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.iv_power.setVisibility(View.INVISIBLE);
                }
                break;
            case "11": //漏水传感器
                kznStatusBean kzn_status4 = devListBean.getKzn_status();
                String onlineState4 = kzn_status4.getOnlineState();
                Log.i("RIG", onlineState4 + " onlineState 11");

                holder.item_room_iv.setImageResource(R.mipmap.rx_water_off);
                if ("ONLINE".equals(onlineState4)) {
                    holder.iv_power.setVisibility(View.VISIBLE);
                    int power = kzn_status4.getBattery();
                    Log.i("QQQ", "11   漏水监测 " + power);
                    int gateLev = BaseUitls.getBattryLevel(power, device_type);
                    if (gateLev == 1) {
                        holder.iv_power.setImageResource(R.mipmap.battry_low);
                    } else if (gateLev == 2) {
                        holder.iv_power.setImageResource(R.mipmap.battry_half);
                    } else {
                        holder.iv_power.setImageResource(R.mipmap.battry_full);
                    }
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.iv_power.setVisibility(View.INVISIBLE);
                }

                break;
            case "12":   //烟感

                kznStatusBean kzn_status5 = devListBean.getKzn_status();
                String noOnline = kzn_status5.getOnlineState();
                Log.i("RIG", noOnline + " noOnline 12");

                holder.item_room_iv.setImageResource(R.mipmap.rx_fire_off);

                if ("ONLINE".equals(noOnline)) {
                    holder.iv_power.setVisibility(View.VISIBLE);
                    int battery = kzn_status5.getBattery();
                    int gateLev = BaseUitls.getBattryLevel(battery, device_type);
                    if (gateLev == 1) {
                        holder.iv_power.setImageResource(R.mipmap.battry_low);
                    } else if (gateLev == 2) {
                        holder.iv_power.setImageResource(R.mipmap.battry_half);
                    } else {
                        holder.iv_power.setImageResource(R.mipmap.battry_full);
                    }
                    Log.i("QQQ", "12   烟雾报警 " + battery);
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.iv_power.setVisibility(View.INVISIBLE);

                }

                break;

            case "13":   //燃气(天然气)
                kznStatusBean kzn_status2 = devListBean.getKzn_status();
                String noOnline2 = kzn_status2.getOnlineState();
                Log.i("RIG", noOnline2 + " noOnline 13");

                holder.item_room_iv.setImageResource(R.mipmap.rx_gas_off);
                if ("ONLINE".equals(noOnline2)) {
                    holder.iv_power.setVisibility(View.VISIBLE);
                    int battery = kzn_status2.getBattery();
                    int gateLev = BaseUitls.getBattryLevel(battery, device_type);
                    if (gateLev == 1) {
                        holder.iv_power.setImageResource(R.mipmap.battry_low);
                    } else if (gateLev == 2) {
                        holder.iv_power.setImageResource(R.mipmap.battry_half);
                    } else {
                        holder.iv_power.setImageResource(R.mipmap.battry_full);
                    }
                    Log.i("QQQ", "13   燃气报警 " + battery);
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.iv_power.setVisibility(View.INVISIBLE);
                }
                break;

            case "14":   //人体传感器

                kznStatusBean kzn_status6 = devListBean.getKzn_status();
                String noOnline6 = kzn_status6.getOnlineState();
                Log.i("RIG", noOnline6 + " noOnline 14");

                holder.item_room_iv.setImageResource(R.mipmap.rx_people_off);

                if ("ONLINE".equals(noOnline6)) {
                    holder.iv_power.setVisibility(View.VISIBLE);
                    int battery = kzn_status6.getBattery();
                    int gateLev = BaseUitls.getBattryLevel(battery, device_type);
                    if (gateLev == 1) {
                        holder.iv_power.setImageResource(R.mipmap.battry_low);
                    } else if (gateLev == 2) {
                        holder.iv_power.setImageResource(R.mipmap.battry_half);
                    } else {
                        holder.iv_power.setImageResource(R.mipmap.battry_full);
                    }
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.iv_power.setVisibility(View.INVISIBLE);
                }

                break;

            case "15":   //窗帘

                holder.iv_power.setVisibility(View.INVISIBLE);

                kznStatusBean kzn_status7 = devListBean.getKzn_status();
                String onlineState7 = kzn_status7.getOnlineState();
                boolean on7 = kzn_status7.isOn();


                if ("ONLINE".equals(onlineState7)) {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);
                    // isOn true selects the curtain_off icon and false the curtain_on icon;
                    // offline always shows curtain_on with the false background.
                    if (on7) {
                        holder.item_room_iv.setImageResource(R.mipmap.app_wl_curtain_off);
                    } else {
                        holder.item_room_iv.setImageResource(R.mipmap.app_wl_curtain_on);
                    }
                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.item_room_iv.setImageResource(R.mipmap.app_wl_curtain_on);
                }

                break;

            case "16":    //门锁

                Log.i("RIG", "device_type   " + device_type);
                kznStatusBean kzn_status8 = devListBean.getKzn_status();
                String onlineState8 = kzn_status8.getOnlineState();
                boolean on8 = kzn_status8.isOn();

                if ("ONLINE".equals(onlineState8)) {

                    holder.iv_power.setVisibility(View.VISIBLE);
                    // The lock's battery comes from getPower, as for type 10.
                    int power = kzn_status8.getPower();
                    int lockLev = BaseUitls.getBattryLevel(power, device_type);
                    if (lockLev == 1) {
                        holder.iv_power.setImageResource(R.mipmap.battry_low);
                    } else if (lockLev == 2) {
                        holder.iv_power.setImageResource(R.mipmap.battry_half);
                    } else {
                        holder.iv_power.setImageResource(R.mipmap.battry_full);
                    }

                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_true);

                    // While online, isOn picks lock_on or lock_off; offline always shows lock_on
                    // with the false background.
                    if (on8) {
                        holder.item_room_iv.setImageResource(R.mipmap.app_wl_lock_on);
                    } else {
                        holder.item_room_iv.setImageResource(R.mipmap.app_wl_lock_off);
                    }

                } else {
                    holder.room.setBackgroundResource(R.drawable.bg_home_iten_false);
                    holder.iv_power.setVisibility(View.INVISIBLE);
                    holder.item_room_iv.setImageResource(R.mipmap.app_wl_lock_on);
                }

                break;
            default:
                break;
        }

        // A new listener is attached on each bind and captures this bind's position and bean.
        // Every method here that changes data calls notifyDataSetChanged, which rebinds the
        // visible rows, so the captured values are replaced after each such change.
        holder.re_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the bottom area go to mOnItemClickMsg; taps on the icon go to
                // mOnItemJumpMsg below.
                mOnCallback.mOnItemClickMsg(position, devListBean);

            }
        });

        holder.item_room_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCallback.mOnItemJumpMsg(position, devListBean);

            }
        });
    }

    /**
     * Replaces the whole data set: keys are copied in order into mMacList and their beans into
     * mDevMap. Each key must map to a non-null bean in mDevMaps, since getDevice_name is called on
     * it. A duplicate key adds a second row showing the same bean. Two devices with the same name
     * leave only the later key under that name.
     */
    public void mDeviceUp(List<String> mMacLists, Map<String, DevListBean> mDevMaps, Map<String, String> mDevname) {
        mMacList.clear();
        mDevMap.clear();
        // mDevname here is the parameter, which hides the field of the same name, so this clears
        // and refills the caller's map with name-to-key entries.
        mDevname.clear();
        for (int i = 0; i < mMacLists.size(); i++) {
            String key = mMacLists.get(i);
            mMacList.add(key);
            mDevMap.put(key, mDevMaps.get(key));
            mDevname.put(mDevMaps.get(key).getDevice_name(), key);

            // The redraw runs only after the last key is copied. With an empty mMacLists the loop
            // never runs, so the redraw after the loop covers the clears above.
            if (i == mMacLists.size() - 1) {
                notifyDataSetChanged();
                Log.i("TTT", "结果3--------适配器刷新----");
            }
        }
        if (mMacLists.isEmpty()) {
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows mMacList alone.
        return mMacList.size();
    }


    /**
     * 自定义RecyclerView的item点击事件的回调接口
     */
    public interface BtnOnCallback {
        /**
         * Both methods receive the row position and the bean captured when the tile was last
         * bound, and run from view click listeners on the main thread.
         */
        public void mOnItemClickMsg(int position, DevListBean devListBean);

        public void mOnItemJumpMsg(int position, DevListBean devListBean);
    }
}
