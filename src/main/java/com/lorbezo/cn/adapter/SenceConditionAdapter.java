/*
 * Fills a ListView with scene condition rows taken from SenceConditionBean.RspBean, showing an
 * icon and a device name per row, and passes clicks and long presses back through CallBackMethod.
 * setNomalData replaces the backing list and calls notifyDataSetChanged, which makes the ListView
 * call getCount and getView again. getView keeps the looked-up views in a ViewHolder stored as the
 * row's tag, maps device_type to a mipmap, and binds listeners that carry the row's position and
 * bean.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.SenceConditionBean;

import java.util.ArrayList;
import java.util.List;

public class SenceConditionAdapter extends BaseAdapter {

    private Context mContext;
    // 动态数组，用来存放数据
    List<SenceConditionBean.RspBean> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    // 自定义回调接口对象
    private CallBackMethod callBack;

    public SenceConditionAdapter(Context mContext, CallBackMethod callBack) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.callBack = callBack;
    }

    /**
     * Keeps the caller's list reference as it is, so later edits to that list appear on the next
     * notify. A null list makes getCount throw.
     */
    public void setNomalData(List<SenceConditionBean.RspBean> mLists) {
        this.mList = mLists;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when setNomalData supplies a list in a
        // different order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates item_sence_condition and finds its three views; a reused
        // convertView gets them back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sence_condition, null);
            holder = new ViewHolder();
            holder.ll_click = (RelativeLayout) convertView.findViewById(R.id.ll_click);
            holder.iv_replace = (ImageView) convertView.findViewById(R.id.iv_replace);
            holder.tv_dev_name = (TextView) convertView.findViewById(R.id.tv_dev_name);
            // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SenceConditionBean.RspBean rspBean = mList.get(position);
        String device_type = rspBean.getDevice_type();
        // Only the numeric codes 0 to 20 are mapped here. Codes 4 and 5 share app_k_2, 16 and 18
        // share the lock image, and 15 and 20 share the curtain image. Any other value sets no
        // image, so a reused row shows its previous icon.
        if ("0".equals(device_type)) {//智能终端
            holder.iv_replace.setImageResource(R.mipmap.app_solrinor_1);
        } else if ("1".equals(device_type)) {//开关
            holder.iv_replace.setImageResource(R.mipmap.app_solrinor_2);
        } else if ("2".equals(device_type)) {//灯泡
            holder.iv_replace.setImageResource(R.mipmap.app_light_1);
        } else if ("3".equals(device_type)) {//三路声控
            holder.iv_replace.setImageResource(R.mipmap.app_k_1);
        } else if ("4".equals(device_type)) {//一路声控
            holder.iv_replace.setImageResource(R.mipmap.app_k_2);
        } else if ("5".equals(device_type)) {//两路四路六路声控灯
            holder.iv_replace.setImageResource(R.mipmap.app_k_2);
        } else if ("6".equals(device_type)) {//彩灯
            holder.iv_replace.setImageResource(R.mipmap.app_light_2);
        } else if ("7".equals(device_type)) {//射灯
            holder.iv_replace.setImageResource(R.mipmap.app_x_shedeng);
        } else if ("8".equals(device_type)) {//USB
            holder.iv_replace.setImageResource(R.mipmap.app_usb_1);
        } else if ("9".equals(device_type)) {//网关
            holder.iv_replace.setImageResource(R.mipmap.rx_gw);
        } else if ("10".equals(device_type)) {//门磁
            holder.iv_replace.setImageResource(R.mipmap.rx_door_sensor);
        } else if ("11".equals(device_type)) {//水浸
            holder.iv_replace.setImageResource(R.mipmap.rx_water);
        } else if ("12".equals(device_type)) {//烟雾
            holder.iv_replace.setImageResource(R.mipmap.rx_fire);
        } else if ("13".equals(device_type)) {//燃气
            holder.iv_replace.setImageResource(R.mipmap.rx_gas);
        } else if ("14".equals(device_type)) {//人体传感器
            holder.iv_replace.setImageResource(R.mipmap.rx_people);
        } else if ("15".equals(device_type)) {//窗帘
            holder.iv_replace.setImageResource(R.mipmap.app_wl_curtain_add);
        } else if ("16".equals(device_type)) {//门锁
            holder.iv_replace.setImageResource(R.mipmap.app_wl_lock_add);
        } else if ("17".equals(device_type)) {//声光警
            holder.iv_replace.setImageResource(R.mipmap.app_wl_senssound_add);
        } else if ("18".equals(device_type)) {//猫眼
            holder.iv_replace.setImageResource(R.mipmap.app_wl_lock_add);
        } else if ("19".equals(device_type)) {//红外转发
            holder.iv_replace.setImageResource(R.mipmap.app_wl_sensir_add);
        } else if ("20".equals(device_type)) {//闭窗器
            holder.iv_replace.setImageResource(R.mipmap.app_wl_curtain_add);
        }
        String meDvice_name = rspBean.getDevice_name();
        // A null name is shown as empty text by TextView.setText.
        holder.tv_dev_name.setText(meDvice_name);
        // The listeners are replaced on each call so that the captured position and rspBean belong
        // to the row being drawn, not to the row that last used convertView.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.mOnItemClick(position,rspBean);
            }
        });

        holder.ll_click.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callBack.mOnItemLong(position,rspBean);
                // Returning true marks the long press as handled, so no click is delivered for it.
                return true;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout ll_click;
        ImageView iv_replace;
        TextView tv_dev_name;
    }

    // 定义回调接口
    public interface CallBackMethod {//自定义的接口
        /**
         * Both callbacks receive the index in the current list together with the bean at that
         * index when the row was drawn.
         */
        void mOnItemClick(int position, SenceConditionBean.RspBean rspBean);
        void mOnItemLong(int position, SenceConditionBean.RspBean rspBean);
    }

}
