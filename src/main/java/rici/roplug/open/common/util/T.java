package rici.roplug.open.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 * 
 */
public class T {

	/**
	 * One Toast is shared by every call, so a new message replaces the one on screen instead of
	 * queueing behind it.
	 */
	private static Toast toast;

	/** 
	 * 短时间显示Toast 
	 * @param context
	 * @param message 
	 */
	public static void showShort(Context context, CharSequence message) {

		if (toast == null) {
			
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/** 
	 * 短时间显示Toast 
	 * @param context
	 * @param message  
	 */
	public static void showShort(Context context, int message) {
		
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/** 
	 * 长时间显示Toast 
	 * @param context
	 * @param message 
	 */
	public static void showLong(Context context, CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/** 
	 * 长时间显示Toast 
	 * @param context
	 * @param message 
	 */
	public static void showLong(Context context, int message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/** 
	 * 自定义显示Toast时间 
	 * @param context
	 * @param message 
	 * @param duration 
	 */
	public static void show(Context context, CharSequence message, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, message, duration);
		} else {
			toast.setText(message);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/** 
	 * 自定义显示Toast时间 
	 * @param context
	 * @param message 
	 * @param duration 
	 */
	public static void show(Context context, int message, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, message, duration);
		} else {
			toast.setText(message);
			toast.setDuration(duration);
		}
		toast.show();
	}
	
	/** 
	 * Hide the toast, if any. 
	 */
	public static void hideToast() {
		// cancel() keeps the instance, so the next show reuses it.
		if (toast != null) {
			toast.cancel();
		}
	}

}
