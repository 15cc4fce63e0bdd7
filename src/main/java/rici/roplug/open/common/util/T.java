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
			// Only the text changes. The duration stays as set by the first makeText, so showLong
			// after showShort still shows for the short time.
			toast.setText(message);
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
			// As above, the duration fixed at creation is kept.
			toast.setText(message);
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
			// The duration argument is ignored once the shared Toast exists.
			toast.setText(message);
		}
		toast.show();
	}
	
	/** 
	 * Hide the toast, if any. 
	 */
	public static void hideToast() {
		// cancel() keeps the instance, so the next show reuses it along with its original
		// duration.
		if (toast != null) {
			toast.cancel();
		}
	}

}
