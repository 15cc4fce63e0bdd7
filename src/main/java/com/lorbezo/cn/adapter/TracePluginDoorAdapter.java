/*
 * Shows FwCuPluginBean open/close records in the same vertical timeline layout, one item per
 * record. Each record's action picks the upper text, and its time string fills the lower text. The
 * dot and line depend on whether the item is first, in the middle or last. mSetData refills the
 * constructor's list in place and refreshes.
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
import com.lorbezo.cn.bean.FwCuPluginBean;

import java.util.List;

public class TracePluginDoorAdapter extends RecyclerView.Adapter<TracePluginDoorAdapter.TraceViewHolder> {
	/**
	 * This is the same list object given to the constructor. mSetData clears and refills it, so
	 * the caller's list changes too.
	 */
	private List<FwCuPluginBean.RspBean> mList;
	private Context mContext;
	
	private static final int TYPE_CURR = 0;
	private static final int TYPE_NORMAL = 1;

	public TracePluginDoorAdapter(Context context, List<FwCuPluginBean.RspBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public TraceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = View.inflate(viewGroup.getContext(), R.layout.item_trace, null);
		return new TraceViewHolder(view);
	}



	@Override
	public void onBindViewHolder(TraceViewHolder holder, int position) {
		Log.i("OLB","position "+position +" sum "+mList.size());
		int size = mList.size() - 1;
		FwCuPluginBean.RspBean rspBean = mList.get(position);

		String action = rspBean.getAction();

		String acceptTime = "";
		// Only the exact lowercase "off" gives the closed text. Any other action, including null
		// or "OFF", gives the opened text.
		if("off".equals(action)){
			acceptTime = "门磁被关闭";
		} else {
			acceptTime = "门磁被打开";
		}

		// The record's time string is shown as it is, with no parsing.
		String acceptTime2 = rspBean.getTime();



		// With four items, size is 3: position 0 gets the blue dot, positions 1 and 2 green dots
		// with visible lines, and position 3 a green dot with its line hidden.
		if (position == 0) {
			holder.dotIv.setImageResource(R.mipmap.img_cricle_blue);
			holder.timeLineView.setVisibility(View.VISIBLE);
		} else if (position > 0 && position < size) {
			holder.dotIv.setImageResource(R.mipmap.img_cricle_green);
			holder.timeLineView.setVisibility(View.VISIBLE);
		} else if (position == size){
			holder.dotIv.setImageResource(R.mipmap.img_cricle_green);
			holder.timeLineView.setVisibility(View.INVISIBLE);
		}
		holder.acceptTimeTv.setText(acceptTime);
		holder.acceptStationTv.setText(acceptTime2);
		
		
	}
	public class TraceViewHolder extends RecyclerView.ViewHolder {
		private TextView acceptTimeTv;
		private TextView acceptStationTv;
		private ImageView dotIv;
		private View timeLineView;
		private View dividerLineView;
		public TraceViewHolder(View view) {
			super(view);
			acceptTimeTv = (TextView)view.findViewById(R.id.accept_time_tv);
			acceptStationTv = (TextView)view.findViewById(R.id.accept_station_tv);
			dotIv = (ImageView)view.findViewById(R.id.dot_iv);
			dividerLineView = view.findViewById(R.id.divider_line_view);
			timeLineView = view.findViewById(R.id.time_line_view);
		}
	}

	/**
	 * Empties mList, appends each element of mLists in order, then refreshes the whole
	 * RecyclerView once.
	 */
	public void mSetData(List<FwCuPluginBean.RspBean> mLists) {
		 mList.clear();
		int size = mLists.size()-1;
		for (int i = 0; i < mLists.size(); i++) {
		mList.add(mLists.get(i));
		}
		notifyDataSetChanged();
	}
}
