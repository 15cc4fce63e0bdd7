/*
 * Shows infrared remote entries (InfraedBean.RspBean) as rows, each with an icon picked from the
 * remote type and the remote name. setNomalData replaces the list, while rename and delete edit
 * one row in place, and each path ends in notifyDataSetChanged so the list view redraws. A row's
 * click, long click and delete button all pass the row position and its bean to the
 * CallBackMethod. The adapter's own list changes only when the caller later calls rename or
 * delete, not from the taps themselves.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.InfraedBean;

import java.util.ArrayList;
import java.util.List;

public class InfraRedAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds references to the caller's beans, so rename changes a bean the caller also holds.
     */
    List<InfraedBean.RspBean> mList = new ArrayList<>();
    private CallBackMethod callBack;

    public InfraRedAdapter(Context mContext, CallBackMethod callBack) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.callBack = callBack;
    }

    //设置数据源
    public void setNomalData(List<InfraedBean.RspBean> mLists) {
        // Notifies exactly once per call: inside the loop only after the last item is added, and
        // through the isEmpty check when there are no items, so an empty input still clears the
        // view.
        mList.clear();
        for (int i = 0; i < mLists.size(); i++) {
            mList.add(mLists.get(i));
            if (i == mLists.size() - 1) {
                notifyDataSetChanged();
            }
        }
        if (mLists.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * postion must index the current list; the new name is stored on the bean and shown on the
     * next redraw.
     */
    public void rename(int postion, String naame) {
        InfraedBean.RspBean rspBean = mList.get(postion);
        rspBean.setRemote_name(naame);
        notifyDataSetChanged();
    }

    /**
     * After a removal, later rows shift down one index, so positions captured by already bound
     * listeners are only right again once the redraw rebinds them.
     */
    public void delete(int postion) {
        mList.remove(postion);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_red_condition, null);
            holder = new ViewHolder();
            holder.ll_click = convertView.findViewById(R.id.ll_click);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);
            holder.iv_replace = convertView.findViewById(R.id.iv_replace);
            holder.tv_dev_name = convertView.findViewById(R.id.tv_dev_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final InfraedBean.RspBean rspBean = mList.get(position);
        // The type is turned into its decimal text before comparing; types 6 and 3 and any
        // unlisted type all get the same tv_fan_motor image.
        String device_type = String.valueOf(rspBean.getRemote_type());
        if ("6".equals(device_type)) {
            holder.iv_replace.setImageResource(R.mipmap.tv_fan_motor);
        } else if ("5".equals(device_type)) {
            holder.iv_replace.setImageResource(R.mipmap.app_wl_curtain_add);
        } else if ("4".equals(device_type)) {
            holder.iv_replace.setImageResource(R.mipmap.app_wl_door_add);
        } else if ("3".equals(device_type)) {
            holder.iv_replace.setImageResource(R.mipmap.tv_fan_motor);
        } else if ("2".equals(device_type)) {
            holder.iv_replace.setImageResource(R.mipmap.tv_tvstate);
        } else if ("1".equals(device_type)) {
            holder.iv_replace.setImageResource(R.mipmap.tv_airccation);
        } else {
            holder.iv_replace.setImageResource(R.mipmap.tv_fan_motor);
        }

        String meDvice_name = rspBean.getRemote_name();
        holder.tv_dev_name.setText(meDvice_name);

        // Listeners are reset on each bind, so a recycled row reports its current position and
        // bean.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.mOnItemClick(position, rspBean);
            }
        });

        holder.ll_click.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callBack.mOnItemLong(position, rspBean);
                // Returning true consumes the long press, so a normal click does not also fire
                // after it.
                return true;
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callBack.mOnBtnClick(position, rspBean);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout ll_click;
        TextView tv_dev_name;
        ImageView iv_replace;
        Button btn_delete;
    }

    public interface CallBackMethod {
        public void mOnItemClick(int position, InfraedBean.RspBean rspBean);

        void mOnItemLong(int position, InfraedBean.RspBean rspBean);

        void mOnBtnClick(int position, InfraedBean.RspBean rspBean);
    }
}
