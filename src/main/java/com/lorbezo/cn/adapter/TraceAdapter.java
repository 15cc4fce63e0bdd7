/*
 * Shows SirenBean push messages as a vertical timeline in a RecyclerView, one item per message
 * with a dot, a connecting line and two text lines. Each message string is split on spaces into
 * the two text lines. The dot image and line visibility depend on whether the item is first, in
 * the middle or last. mSetData refills the list passed to the constructor and refreshes.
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
import com.lorbezo.cn.bean.SirenBean;

import java.util.List;

public class TraceAdapter extends RecyclerView.Adapter<TraceAdapter.TraceViewHolder> {
	/**
	 * This is the same list object given to the constructor. mSetData clears and refills it in
	 * place, so the caller's list changes too.
	 */
	private List<SirenBean.RspBean> mList;
	private Context mContext;
	
	private static final int TYPE_CURR = 0;
	private static final int TYPE_NORMAL = 1;
	
	public TraceAdapter(Context context, List<SirenBean.RspBean> list) {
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
		// Index of the last item, used below to tell middle items from the last one.
		int size = mList.size() - 1;
		SirenBean.RspBean rspBean = mList.get(position);
		SirenBean.RspBean.PushMsgBean push_msg = rspBean.getPush_msg();
		String msg = push_msg.getMsg();
		Log.i("OLB","msg "+msg);

		// Only a message of exactly five space-separated tokens is split. The first three tokens
		// go to the upper text and the last two to the lower text, so "A B C D E" gives "A B C"
		// and "D E". Any other token count keeps both fallback texts.
		String[] split = msg.split(" ");

		String acceptTime = "信息未知";
		String acceptTime2 = "2018-04-26 12:27:33";
		if(split.length == 5) {
			acceptTime = split[0] +" "+ split[1] +" "+split[2];
			acceptTime2 = split[3] +" "+ split[4];
		}


		// With three items, size is 2. Position 0 gets the blue dot and a visible line, position 1
		// a green dot and a visible line, and position 2 a green dot with the line hidden, so the
		// timeline ends there. A single item takes only the first branch.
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
	 * Clears mList, copies every element of mLists into it in order, then issues one full refresh.
	 */
	public void mSetData(List<SirenBean.RspBean> mLists) {
		 mList.clear();
		int size = mLists.size()-1;
		for (int i = 0; i < mLists.size(); i++) {
		mList.add(mLists.get(i));
		}
		notifyDataSetChanged();
	}
}
