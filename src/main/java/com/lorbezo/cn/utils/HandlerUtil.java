/*
 * Integer what-codes and Bundle key names for Handler messages, plus two helpers. Each helper puts
 * a Bundle into a new Message with the given what-code and sends it either at once or after a
 * delay.
 */
package com.lorbezo.cn.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HandlerUtil {

	//=================================================================
	/*用handler分发事件*/
	public static final int EXTRA_CODE=100 ; //就是extra_code
	public static final int EXTRA_TOKEN=200 ;
	public static final int EXTRA_LIST=300 ;
	public static final int EXTRA_BIND=400 ;
	public static final  int EXTRA_STATE=500 ;
	public static final  int EXTRA_ADAPTER=600 ;
	public static final  int GET_KIDS=700 ; //获取小孩相关信息
	public static final  int UPLOAD_KIDS=800 ; //上传小孩子信息

	public static final  String EXTRA_STATE_DATA="kids" ;

	public static final  String GET_KIDS_DATA="kidData" ;
	public static final  String UPLOAD_KIDS_DATA="upload" ;

	public static final String EXTRA_CODE_DATA="code";
	public static final String EXTRA_TOKEN_DATA="token";
	public static final String EXTRA_LIST_DATA="list";

	public static final String EXTRA_ADAPTER_KEY="keys";
	public static final String EXTRA_ADAPTER_KIDS="kidss";
	public static final String EXTRA_BIND_TYPE="types";
	public static final String EXTRA_BIND_MAC="macs";
	public static final String EXTRA_BIND_DEVPWD="devpass";

	public static final String ANDY_SUCESEE_DATA="Sucess";
	public static final String ANDY_FAILSE_DATA="false";
	public static final int ANDY_SUCESEE_INDEX=4000;
	public static final int ANDY_FAILSE_INDEX=5000;
	public static final int ANDY_SUCESEE_JUMP=6000;
	public static final String ANDY_SUCESEE_JUMP_DATA="jump";
	/**
	 * This code and TALLETRO_CONNECT_GW_INDEX below both equal 902, so a Handler that switches on
	 * msg.what treats the two as one case.
	 */
	public static final int RXBUS_ALARMNOTIFYEVENT_GLAG=902;

	public static final String TALLETRO_CONNECT_GW="congw";
	public static final int TALLETRO_CONNECT_GW_INDEX=902;



	/*通用的数据Date给handle处理*/
	public static  void handleMsg(Handler mHandler, int flag, Bundle date){
		Message msg = new Message();
		msg.what=flag;
		msg.setData(date);
		mHandler.sendMessage(msg);
	}
	/*延迟的到数据Date给handle处理*/
	public static  void handleDelayedMsg(Handler mHandler, int flag ,long timeout ,Bundle date){
		// timeout is in milliseconds, as sendMessageDelayed expects: 1500 delivers the message
		// about 1.5 s after this call, and 0 delivers it as soon as the queue allows.
		Message msg = new Message();
		msg.what=flag;
		msg.setData(date);
		mHandler.sendMessageDelayed(msg,timeout);
	}

	//=================================================================



}
