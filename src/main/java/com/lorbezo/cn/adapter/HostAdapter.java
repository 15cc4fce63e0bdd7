/*
 * Lists gateways in a ListView, one row each, from a private list that setData refills. getView
 * reuses rows through a ViewHolder kept in the view's tag and sets the online text from each
 * gateway's isGwOnline flag. Row taps are passed to the CallBack.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.HostBean;
import com.lorbezo.cn.utils.BaseUitls;

import java.util.ArrayList;
import java.util.List;

public class HostAdapter extends BaseAdapter {
    private Context mContext;
    List<HostBean.RspBean.GwListBean> gwList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private CallBack call;

    public HostAdapter(Context context, CallBack call){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.call = call;
    }

    /**
     * Copies the elements one by one, so later changes to the caller's list don't alter rows until
     * setData runs again; a null list throws.
     */
    public void setData(List<HostBean.RspBean.GwListBean> gwLists){
        gwList.clear();
        for (int i = 0; i < gwLists.size(); i++){
            gwList.add(gwLists.get(i));
        }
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
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            // A new row is inflated only when the ListView has none to recycle; the holder stored
            // as the tag lets recycled rows skip findViewById.
            convertView = LayoutInflater. from(mContext).inflate(R.layout.item_host_type, null);
            holder = new ViewHolder();
            holder.re_nobind = (RelativeLayout)convertView.findViewById(R.id.re_nobind);
            holder.tv_online = (TextView)convertView.findViewById(R.id.tv_online);
            holder.tv_host = (TextView)convertView.findViewById(R.id.tv_host);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Every row shows the same title: the string stored under "CCUIDNAME", read through
        // BaseUitls.getString with an empty default, not a field of the gateway.
        String mHostName = BaseUitls.getString(mContext, "CCUIDNAME", "");
        HostBean.RspBean.GwListBean gwListBean = gwList.get(position);
        boolean gwOnline = gwListBean.isGwOnline();
        holder.tv_host.setText(mHostName );
        if(gwOnline){
            holder.tv_online.setText("在线");
        }else{
            holder.tv_online.setText("离线");
        }

        // The listener captures this call's position and always passes an empty string as the
        // second argument.
        holder.re_nobind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onItemClick(position,"");
            }
        });
        return convertView;
    }

    public interface CallBack{
        void onItemClick(int pos,String str);
    }

    private class ViewHolder{
        RelativeLayout re_nobind;
        TextView tv_host;
        TextView tv_online;
    }
}
