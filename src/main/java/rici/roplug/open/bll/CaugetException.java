/*
 * A single shared uncaught-exception handler. init saves the current default handler and installs
 * this object in its place. Each uncaught exception is then passed straight to the saved handler.
 * init must run first, because uncaughtException calls the saved handler without a null check.
 */
package rici.roplug.open.bll;

import android.content.Context;

public class CaugetException implements Thread.UncaughtExceptionHandler {
	/**
	 * 系统默认的UncaughtException处理类
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * CrashHandler实例
	 */
	private static CaugetException instance = new CaugetException();

	private CaugetException() {} 

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CaugetException getInstanceMyCrashHandler() {
		return instance;
	}

	public void init(Context mContext) {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		mDefaultHandler.uncaughtException(thread, ex);
	}
}
