/*
 * Feeds a ListView of scene entries (SenceListBeanA), each row showing a device name, a status
 * text and an icon. The list can be replaced outright, refilled in place, appended to or
 * shortened, and each of these calls notifyDataSetChanged so the view redraws. getView reuses rows
 * through a ViewHolder kept in the row's tag. It picks an icon from the device type, then lets
 * four fixed scene names override that icon. Click and long-click are wired back to the CallBack
 * given at construction.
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

public class AlterAutoSenceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before any data is set.
     */
    private List<SenceListBeanA> mList=new ArrayList<>();;
    private LayoutInflater mLayoutInflater;
    private CallBack callBack;

    public AlterAutoSenceAdapter(Context context,CallBack cb) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        callBack = cb;
    }

    /**
     * Keeps the given list object itself, so later setData or deleteDev calls also change the
     * caller's list.
     */
    public void setNomalData( List<SenceListBeanA> mLists){
        mList = mLists;
        notifyDataSetChanged();
    }
    /**
     * Copies into the adapter's current list instead of replacing it, so the reference held here
     * stays the same. With three items, notify runs once, when i reaches 2.
     */
    public void setFristData(List<SenceListBeanA> listss) {
        mList.clear();
        for (int i = 0; i < listss.size(); i++) {
            mList.add(listss.get(i));
            if(i==listss.size()-1){
                notifyDataSetChanged();
            }
        }
        // the loop never notifies when there is nothing to add
        if (listss.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one entry at the end and redraws.
     */
    public void setData(SenceListBeanA mSenceListBean) {
        mList.add(mSenceListBean);
        notifyDataSetChanged();
    }

    /**
     * postion must lie in 0..getCount()-1, otherwise List.remove throws IndexOutOfBoundsException
     * and nothing is redrawn.
     */
    public void deleteDev(int postion) {
        mList.remove(postion);
        notifyDataSetChanged();
    }

    /**
     * Reads the entry at postion, which throws for an index out of range, then asks the list view
     * to redraw; the list contents stay as they were.
     */
    public void updataDevname(int postion, String name) {
        SenceListBeanA bean = mList.get(postion);
        notifyDataSetChanged();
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
        // The id is just the row index, so ids shift for all later rows when an earlier entry is
        // deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated and searched for its views; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cur_siglen, null);
            holder = new ViewHolder();
            holder.ll_click = (RelativeLayout) convertView.findViewById(R.id.ll_click);
            holder.iv_replace = (ImageView) convertView.findViewById(R.id.iv_replace);
            holder.tv_dev_name = (TextView) convertView.findViewById(R.id.tv_dev_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SenceListBeanA senceListBean = mList.get(position);

        String device_type = senceListBean.getDevice_type();
        // The literal-first comparison lets a null type fall through without throwing. "4" and "5"
        // share app_k_2, and "16" and "18" share app_wl_lock_add.
        if ("0".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_solrinor_1);
        }else if ("1".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_solrinor_2);
        }else if ("2".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_light_1);
        }else if ("3".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_k_1);
        }else if ("4".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_k_2);
        }else if ("5".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_k_2);
        }else if ("6".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_light_2);
        }else if ("7".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_x_shedeng);
        }else if ("8".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_usb_1);
        }else if ("9".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.rx_gw);
        }else if ("10".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.rx_door_sensor);
        }else if ("11".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.rx_water);
        }else if ("12".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.rx_fire);
        }else if ("13".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.rx_gas);
        }else if ("14".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.rx_people);
        }else if ("15".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_wl_curtain_add);
        }else if ("16".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_wl_lock_add);
        }else if ("17".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_wl_senssound_add);
        }else if ("18".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_wl_lock_add);
        }else if ("19".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_wl_sensir_add);
        }else if ("20".equals(device_type)){
            holder.iv_replace.setImageResource(R.mipmap.app_wl_curtain_add);
        }

        // This check runs after the type check, so a row named with one of these four scene names
        // shows the scene image even when its type matched above.
        String meDvice_name = senceListBean.getDevice_name();
        if ("回家".equals(meDvice_name)){
            holder.iv_replace.setImageResource(R.mipmap.sence_tv_open);
        }else if ("离家".equals(meDvice_name)){
            holder.iv_replace.setImageResource(R.mipmap.sence_work_open);
        }else if ("起床".equals(meDvice_name)){
            holder.iv_replace.setImageResource(R.mipmap.sence_moning_open);
        }else if ("休息".equals(meDvice_name)){
            holder.iv_replace.setImageResource(R.mipmap.sence_night_open);
        }



        String mState = senceListBean.getStatus();
        holder.tv_dev_name.setText(meDvice_name);
        holder.tv_state.setText(mState);
        // Listeners are set again on every call, so a recycled row reports its current position
        // and bean, not those of the row it showed before.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.mOnItemClick(position,senceListBean);
            }
        });
        holder.ll_click.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callBack.mOnItemLong(position,senceListBean);
                // Returning true consumes the long press, so the plain click handler does not fire
                // as well.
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

    /**
     * Implemented by the owning screen; both methods receive the row index and the bean stored at
     * that index.
     */
    public interface CallBack {
        void mOnItemClick(int position, SenceListBeanA senceListBean);
        void mOnItemLong(int position, SenceListBeanA senceListBean);
    }
}
