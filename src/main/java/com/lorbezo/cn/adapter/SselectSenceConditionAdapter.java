/*
 * Shows a list of GalleryBean scenes as rows with an icon and a name, and passes taps and long
 * presses on a row to the CallBackMethod given to the constructor. Callers supply data through
 * setNomalData, and getView then binds each row from the current list, reusing recycled rows
 * through a ViewHolder kept in the view's tag.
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
import com.lorbezo.cn.bean.GalleryBean;

import java.util.ArrayList;
import java.util.List;

public class SselectSenceConditionAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 before any data is set. setNomalData replaces this
	 * reference with the caller's list instead of copying it.
	 */
	List<GalleryBean>mList = new ArrayList<GalleryBean>();
	private LayoutInflater mLayoutInflater;
    private Context mContext;
	private CallBackMethod callBack;

	public interface CallBackMethod {
		public void mOnItemClick(int position,GalleryBean list);
		public void mOnItemLong(int position,GalleryBean list);
	}

	public SselectSenceConditionAdapter(Context context,CallBackMethod callBack) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.callBack = callBack;
	}
	
	/**
	 * Swaps in the new list and tells the AdapterView to query the count and the rows again.
	 */
	public void setNomalData(List<GalleryBean>mLists) {
		mList = mLists;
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
		final ViewHolder holder;
		// Inflates a row and looks up its three child views only when there is no recycled row. A
		// recycled row reuses the holder stored in its tag.
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sence_condition,null);
			holder = new ViewHolder();
			holder.ll_click = (RelativeLayout) convertView.findViewById(R.id.ll_click);
			holder.iv_replace = (ImageView) convertView.findViewById(R.id.iv_replace);
			holder.tv_dev_name= (TextView) convertView.findViewById(R.id.tv_dev_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GalleryBean rspBean = mList.get(position);
		// The icon id is turned into a string and compared with "1" to "4", and each value picks
		// one scene image. For example, icon id 3 becomes "3" and selects sence_moning_open.
		String device_type = String.valueOf(rspBean.getIcon_id());
		if("1".equals(device_type)) {
			holder.iv_replace.setImageResource(R.mipmap.sence_tv_open);
		} else if("2".equals(device_type)) {
			holder.iv_replace.setImageResource(R.mipmap.sence_work_open);
		} else if("3".equals(device_type)) {
			holder.iv_replace.setImageResource(R.mipmap.sence_moning_open);
		} else if("4".equals(device_type)) {
			holder.iv_replace.setImageResource(R.mipmap.sence_night_open);
		}
		String meDvice_name = rspBean.getScene_name();
		holder.tv_dev_name.setText(meDvice_name);

		// Listeners are attached again on every bind, so a recycled row reports the position and
		// bean it shows now.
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
				// Returning true consumes the long press, so no click is delivered for the same
				// touch.
				return true;
			}
		});
		return convertView;

	}

	
	private class ViewHolder{
		RelativeLayout ll_click;
		ImageView iv_replace;
		TextView tv_dev_name;
	}

	
}
