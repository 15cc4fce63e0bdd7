/*
 * Backs a ListView with a list of SenceListBeanA rows, each shown as an icon, a name and a status,
 * and passes clicks and long presses back through CallBack. setNomalData swaps in a whole list;
 * setData, deleteDev and updataDevname then change or redraw that same list, and each call ends
 * with notifyDataSetChanged so the ListView asks getView again. getView reuses row views through a
 * ViewHolder kept in the view's tag, chooses an icon from the bean's device_type, and binds fresh
 * listeners that carry the row's position and bean.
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
import com.lorbezo.cn.bean.SenceListBeanA;

import java.util.ArrayList;
import java.util.List;

public class SenceAdapter extends BaseAdapter {

    private Context mContext;
    // 动态数组，用来存放数据
    List<SenceListBeanA> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    // 自定义回调接口对象
    private CallBack callBack;

    public SenceAdapter(Context mContext, CallBack callBack) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.callBack = callBack;
    }

    /**
     * The caller's reference is stored as it is. A null list would make getCount throw on the next
     * layout pass.
     */
    public void setNomalData(List<SenceListBeanA> mLists) {
        this.mList = mLists;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current. If setNomalData was given an unmodifiable list, add
     * throws UnsupportedOperationException.
     */
    public void setData(SenceListBeanA mSenceListBean) {
        this.mList.add(mSenceListBean);
        this.notifyDataSetChanged();
    }

    /**
     * Removes by index with List.remove(int), shifting later rows up: removing 1 from rows 0, 1, 2
     * moves the old row 2 to index 1. An index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void deleteDev(int postion) {
        this.mList.remove(postion);
        this.notifyDataSetChanged();
    }

    /**
     * Only triggers a redraw from mList. The position must be in range, because mList.get throws
     * otherwise.
     */
    public void updataDevname(int postion, String name){
        SenceListBeanA bean = mList.get(postion);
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
        // The position serves as the id, so after deleteDev the rows below the removed one get new
        // ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and looking up the four views happens only for a new row. A recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cur_siglen, null);
            holder = new ViewHolder();
            holder.ll_click = (RelativeLayout) convertView.findViewById(R.id.ll_click);
            holder.iv_replace = (ImageView) convertView.findViewById(R.id.iv_replace);
            holder.tv_dev_name = (TextView) convertView.findViewById(R.id.tv_dev_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SenceListBeanA senceListBean = mList.get(position);
        String device_type = senceListBean.getDevice_type();
        // Numeric codes 0 to 20 and the scene names sleep, home, leave and getup each select an
        // icon. Some share one image: 4 and 5 use app_k_2, 16 and 18 the lock, 15 and 20 the
        // curtain. An unlisted or null type sets no image, so a recycled row keeps its previous
        // icon.
        if ("0".equals(device_type)) {//智能终端
            holder.iv_replace.setImageResource(R.mipmap.app_solrinor_1);
        } else if ("1".equals(device_type)) {//开关
            holder.iv_replace.setImageResource(R.mipmap.app_solrinor_2);
        } else if ("2".equals(device_type)) {//灯泡
            holder.iv_replace.setImageResource(R.mipmap.app_light_1);
        } else if ("3".equals(device_type)) {//一路二路三路声控灯
            holder.iv_replace.setImageResource(R.mipmap.app_k_1);
        } else if ("4".equals(device_type)) {//一路声控灯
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
        }else if("sleep".equals(device_type)){//睡眠
            holder.iv_replace.setImageResource(R.mipmap.sence_night_open);
        }else if("home".equals(device_type)){//回家
            holder.iv_replace.setImageResource(R.mipmap.sence_tv_open);
        }else if("leave".equals(device_type)){//离家
            holder.iv_replace.setImageResource(R.mipmap.sence_work_open);
        }else if("getup".equals(device_type)){//起夜
            holder.iv_replace.setImageResource(R.mipmap.sence_moning_open);
        }
        String meDvice_name = senceListBean.getDevice_name();
        String mState = senceListBean.getStatus();
        // Name and status are shown exactly as the bean returns them, with no formatting.
        holder.tv_dev_name.setText(meDvice_name);
        holder.tv_state.setText(mState);
        // New listeners are set on each call because convertView may have belonged to another row;
        // the captured position and bean then match the row being drawn.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.mOnItemClick(position, senceListBean);
            }
        });

        holder.ll_click.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callBack.mOnItemLong(position, senceListBean);
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same gesture.
                return true;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout ll_click;
        ImageView iv_replace;
        TextView tv_dev_name;
        TextView tv_state;
    }

    // 定义回调接口
    public interface CallBack {//自定义的接口
        /**
         * The position passed here refers to mList at bind time and stays valid only until the
         * list changes.
         */
        void mOnItemClick(int position, SenceListBeanA senceListBean);

        void mOnItemLong(int position, SenceListBeanA senceListBean);
    }
}
