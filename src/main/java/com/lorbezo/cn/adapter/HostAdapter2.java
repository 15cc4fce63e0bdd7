/*
 * Backs a list of CuOnline entries, each row showing the entry's device id and an online or
 * offline label. Callers load rows with setData, then flip a row's status with setChangeState or
 * drop it with setDelte. Each of these edits the shared list and calls notifyDataSetChanged so the
 * list view redraws from it. Tapping a row's re_nobind view hands the row position and that
 * entry's ccu id, not the displayed device id, to the CallBack.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.CuOnline;

import java.util.ArrayList;
import java.util.List;

public class HostAdapter2 extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds references to the caller's CuOnline objects, so setChangeState changes the same
     * objects the caller passed to setData.
     */
    List<CuOnline> gwList = new ArrayList<>();
    private CallBack call;//回调

    public HostAdapter2(Context mContext, CallBack call) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.call = call;
    }

    /**
     * Copies the references into the adapter's own list, so later adds or removals on the caller's
     * list are not seen until setData runs again; an empty input leaves the view empty.
     */
    public void setData(List<CuOnline> gwLists) {
        gwList.clear();
        for (int i = 0; i < gwLists.size(); i++) {
            gwList.add(gwLists.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * postion must be a valid index in the current list, otherwise get throws.
     */
    public void setChangeState(int postion, boolean isON) {
        CuOnline cuOnline = gwList.get(postion);
        cuOnline.setOnline(isON);
        notifyDataSetChanged();
    }

    public void setDelte(int postion) {
        gwList.remove(postion);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return gwList.size();
    }

    @Override
    public Object getItem(int position) {
        return gwList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts for later rows after setDelte.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_host_type2, null);
            holder = new ViewHolder();
            holder.re_nobind = convertView.findViewById(R.id.re_nobind);
            holder.tv_online = convertView.findViewById(R.id.tv_online);
            holder.tv_host = convertView.findViewById(R.id.tv_host);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final CuOnline cuOnline = gwList.get(position);

        final String kzn_device_id = cuOnline.getKzn_device_id();
        holder.tv_host.setText(kzn_device_id);
        boolean online = cuOnline.isOnline();
        if (online) {
            holder.tv_online.setText("在线");
        } else {
            holder.tv_online.setText("离线");
        }

        // The listener is set again on each bind, so a recycled view reports the position and
        // entry it now shows rather than the ones it was created for.
        holder.re_nobind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onItemClick(position, cuOnline.getKzn_ccu_id());

            }
        });
        return convertView;
    }


    private class ViewHolder {
        TextView re_nobind;
        TextView tv_online;
        TextView tv_host;
    }

    public interface CallBack {
        public void onItemClick(int position, String ccuId);

    }

}
