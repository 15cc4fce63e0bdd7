/*
 * Binds SteWardListBean automation entries to RecyclerView rows. Each row shows a trigger device
 * icon and name, an on/off indicator, an icon for the first action's device, a graphic for the
 * number of actions and a description line. The description is the action device names joined by
 * spaces, or for trigger type "6" the bound scene name with a scene icon. setAddData and
 * setdeleteDev replace the held rows and refresh. Taps and long presses on a row go to the
 * SteWardCallback given to the constructor.
 */
package com.lorbezo.cn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.SteWardBean;
import com.lorbezo.cn.bean.SteWardListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SteWardAdapter extends RecyclerView.Adapter<SteWardAdapter.MyHolder> {
	private Map<String, Boolean> iconFalse = new HashMap<>();
	private SteWardCallback mOnCallback;
	/**
	 * This list is owned by the adapter: setAddData copies the caller's items into it, so later
	 * changes to the caller's list are not seen here.
	 */
	List<SteWardListBean> lists = new ArrayList<>();

	public interface SteWardCallback {
		public void mOnItemClick(int position, SteWardListBean list);

		public void mOnItemLong(int position, SteWardListBean list);
	}

	public SteWardAdapter(SteWardCallback calback) {
		this.mOnCallback = calback;

	}

	@Override
	public SteWardAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = View.inflate(parent.getContext(), R.layout.item_sence_steward, null);

		return new SteWardAdapter.MyHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, final int position) {
		final SteWardListBean steWardListBean = lists.get(position);
		String device_type = steWardListBean.getDevice_type();
		String bind_scene_name = steWardListBean.getBind_scene_name();
		int bind_default_scene_id = steWardListBean.getBind_default_scene_id();
		String opt = steWardListBean.getOpt();

		// Any opt other than exactly "OPEN" (case-sensitive) shows the off switch image.
		if (opt.equals("OPEN")) {
			holder.iv_auto_switch.setImageResource(R.mipmap.auto_left_iv);
		} else {
			holder.iv_auto_switch.setImageResource(R.mipmap.auto_left_iv_off);
		}
		// Trigger type codes "10" to "16" and "6" each pick one trigger icon. Any other code sets
		// nothing here.
		if (device_type.equals("10")) {
			holder.iv_auto_change.setImageResource(R.mipmap.auto_menci);
		} else if (device_type.equals("11")) {
			holder.iv_auto_change.setImageResource(R.mipmap.auto_water);
		} else if (device_type.equals("12")) {
			holder.iv_auto_change.setImageResource(R.mipmap.auto_frie);
		} else if (device_type.equals("13")) {
			holder.iv_auto_change.setImageResource(R.mipmap.auto_gas);
		} else if (device_type.equals("14")) {
			holder.iv_auto_change.setImageResource(R.mipmap.auto_person);
		} else if (device_type.equals("15")) {
			holder.iv_auto_change.setImageResource(R.mipmap.auto_wl_curtain_on);
		} else if (device_type.equals("16")) {
			holder.iv_auto_change.setImageResource(R.mipmap.auto_wl_lock_on);
		} else if (device_type.equals("6")) {
			holder.iv_auto_change.setImageResource(R.mipmap.auto_tuya_conn_on);
		}
		String device_name = steWardListBean.getDevice_name();
		holder.tv_auto_name.setText(device_name);

		List<SteWardBean> actions = steWardListBean.getActions();

		// The action count picks the right-hand graphic: one action, two actions, or three and
		// more all sharing auto_rifht_3. With no actions, no image is set here.
		int size = actions.size();

		if (size == 1) {
			holder.rc_right_iv2.setImageResource(R.mipmap.auto_rifht_1);
		} else if (size == 2) {
			holder.rc_right_iv2.setImageResource(R.mipmap.auto_rifht_2);
		} else if (size >= 3) {
			holder.rc_right_iv2.setImageResource(R.mipmap.auto_rifht_3);
		}
		String oprate = "";
		String mDevType = "";
		// Walks every action and appends each device name plus a trailing space to oprate. Only
		// the first action's device_type is kept, and it chooses the device icon. For example,
		// actions named "Lamp" and "Plug" give "Lamp Plug ".
		for (int i = 0; i < size; i++) {
			SteWardBean steWardBean = actions.get(i);
			if (i == 0) {
				mDevType = steWardBean.getDevice_type();
				String status = steWardBean.getStatus();
			}
			String device_name1 = steWardBean.getDevice_name();
			oprate = oprate + device_name1 + " ";

		}

		// Codes "3" and "4" share the mini image. An empty mDevType, which means there were no
		// actions, matches none of these branches.
		if (mDevType.equals("3") || (mDevType.equals("4"))) {

			holder.iv_auto_dev.setImageResource(R.mipmap.auto_k_mini_off);
		} else if (mDevType.equals("5")) {
			holder.iv_auto_dev.setImageResource(R.mipmap.auto_k_pro_off);
		} else if (mDevType.equals("2")) {
			holder.iv_auto_dev.setImageResource(R.mipmap.auto_t_off);
		} else if (mDevType.equals("6")) {
			holder.iv_auto_dev.setImageResource(R.mipmap.auto_t_contol_off);
		} else if (mDevType.equals("8")) {
			holder.iv_auto_dev.setImageResource(R.mipmap.auto_x_usb_on);
		} else if (mDevType.equals("7")) {
			holder.iv_auto_dev.setImageResource(R.mipmap.auto_lightoff);
		} else if (mDevType.equals("15")) {
			holder.iv_auto_dev.setImageResource(R.mipmap.auto_wl_curtain_on);

		}
		// For trigger type "6", a bind_default_scene_id from 1 to 4 sets the description to the
		// bound scene name plus a suffix, and replaces the device icon set above with one of four
		// scene images. Any other id changes neither.
		if ("6".equals(device_type)) {// 场景

			if (bind_default_scene_id == 1) {
				holder.tv_auto_dec.setText(bind_scene_name + "场景");
				holder.iv_auto_dev.setImageResource(R.mipmap.sence_1_home);
			} else if (bind_default_scene_id == 2) {
				holder.tv_auto_dec.setText(bind_scene_name + "场景");
				holder.iv_auto_dev.setImageResource(R.mipmap.sence_2_leave);
			} else if (bind_default_scene_id == 3) {
				holder.tv_auto_dec.setText(bind_scene_name + "场景");
				holder.iv_auto_dev.setImageResource(R.mipmap.sence_3_up);
			} else if (bind_default_scene_id == 4) {
				holder.tv_auto_dec.setText(bind_scene_name + "场景");
				holder.iv_auto_dev.setImageResource(R.mipmap.sence_4_moon);
			}
		} else {
			holder.tv_auto_dec.setText(oprate);
		}

		// The handlers capture this bind's position and bean and are set again on each bind, so a
		// reused holder reports the row it shows now.
		holder.re_auto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mOnCallback.mOnItemClick(position, steWardListBean);

			}
		});
		holder.re_auto.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mOnCallback.mOnItemLong(position, steWardListBean);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}

	/**
	 * Clears and refills the held list from listss, then notifies exactly once: after the last
	 * item is added, or through the size == 0 branch when the input is empty. With three items,
	 * the notify fires when i reaches 2.
	 */
	public void setAddData(List<SteWardListBean> listss) {
		lists.clear();
		int size = listss.size();
		for (int i = 0; i < size; i++) {
			lists.add(listss.get(i));
			if (i == listss.size() - 1) {

				notifyDataSetChanged();
			}
		}
		if (size == 0) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the held list and refreshes, so the RecyclerView shows no rows.
	 */
	public void setdeleteDev() {
		lists.clear();
		notifyDataSetChanged();
	}

	/**
	 * Looks up the row's child views once for each created holder, so binding only sets content.
	 */
	class MyHolder extends RecyclerView.ViewHolder {
		RelativeLayout re_auto;
		RelativeLayout rc_right_iv;
		ImageView iv_auto_change, iv_auto_dev, iv_auto_switch, rc_right_iv2;
		TextView tv_auto_name, tv_auto_dec;

		public MyHolder(View itemView) {
			super(itemView);
			re_auto = (RelativeLayout) itemView.findViewById(R.id.re_auto);
			rc_right_iv = (RelativeLayout) itemView.findViewById(R.id.rc_right_iv);
			iv_auto_change = (ImageView) itemView.findViewById(R.id.iv_auto_change);
			iv_auto_switch = (ImageView) itemView.findViewById(R.id.iv_auto_switch);
			rc_right_iv2 = (ImageView) itemView.findViewById(R.id.rc_right_iv2);
			iv_auto_dev = (ImageView) itemView.findViewById(R.id.iv_auto_dev);
			tv_auto_name = (TextView) itemView.findViewById(R.id.tv_auto_name);
			tv_auto_dec = (TextView) itemView.findViewById(R.id.tv_auto_dec);
		}
	}

}
