/*
 * Shows a vertical timeline of text entries, one row per string. Each row has a dot and a
 * connecting line, drawn differently for the first, middle and last rows. mSetData replaces the
 * contents of the list given to the constructor and refreshes every row.
 */
package com.lorbezo.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbezo.cn.R;

import java.util.List;

public class HomAdapter extends RecyclerView.Adapter<HomAdapter.TraceViewHolder> {
    private List<String> mList;
    private static final int TYPE_CURR = 0;
    private static final int TYPE_NORMAL = 1;

    private Context mContext;
    /**
     * The list is kept by reference, not copied, so mSetData writes into the caller's own list.
     */
    public HomAdapter(Context context, List<String> mList) {
        mContext = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    @Override
    public TraceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_trace, null);
        TraceViewHolder traceViewHolder = new TraceViewHolder(view);
        return traceViewHolder;
    }

    @Override
    public void onBindViewHolder(TraceViewHolder holder, int position) {
        Log.i("OLB","position "+ position+" sum "+mList.size());
        // Index of the last row. With a single entry it is 0, so that row takes the first-row
        // branch and keeps its line visible.
        int value = mList.size()-1;

        String rspBean = mList.get(position);
        // Example with three entries: row 0 gets the blue dot, row 1 a green dot with the line,
        // and row 2 a green dot with the line hidden, so the timeline ends there.
        if (position == 0) {
//不同节点 设置圆点 时间轴
            holder.dotIv.setImageResource(R.mipmap.img_cricle_blue);
            holder.timeLineView.setVisibility(View.VISIBLE);
        } else if (position>0&&position<value) {
            holder.dotIv.setImageResource(R.mipmap.img_cricle_green);
            holder.timeLineView.setVisibility(View.VISIBLE);
        }else if (position == value){
            holder.dotIv.setImageResource(R.mipmap.img_cricle_green);
            holder.timeLineView.setVisibility(View.INVISIBLE);
        }

        holder.acceptTimeTv.setText(rspBean);
        holder.acceptStationTv.setText("人体感器");
    }

    public class TraceViewHolder extends RecyclerView.ViewHolder{
        private TextView acceptTimeTv;
        private TextView acceptStationTv;
        private ImageView dotIv;
        private View dividerLineView;
        private View timeLineView;

        public TraceViewHolder(View itemView) {
            super(itemView);
            acceptTimeTv = (TextView) itemView.  findViewById(R.id.accept_time_tv);
            acceptStationTv = (TextView) itemView. findViewById(R.id.accept_station_tv);
            dotIv = (ImageView) itemView.  findViewById(R.id.dot_iv);
            dividerLineView =  itemView.findViewById(R.id.divider_line_view);
            timeLineView =  itemView.findViewById(R.id.time_line_view);
        }
    }
    public void mSetData(List<String> mLists){
        // The argument must be a different list from the adapter's own, because that list is
        // emptied before copying.
        mList.clear();
        int lastIndex = mLists.size() - 1;
        for (int i = 0; i < mLists.size(); i++) {
            mList.add(mLists.get(i));
        }
        notifyDataSetChanged();
    }
}
