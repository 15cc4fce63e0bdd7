/*
 * Describes one timed switching rule: an on or off action, an hour and minute, and a weekly repeat
 * bitmask built from the CommonConfig WEEK_* bits. getCirculationModeString turns the mask into
 * display text by asking MainApplication.getDayMessage for each piece.
 */
package rici.roplug.open.bll.bean;

import android.content.Context;

import rici.roplug.open.application.MainApplication;
import rici.roplug.open.common.util.CommonConfig;

/**
 * 定时功能时间、动作、状态配置信息
 * 
 */
public class TimingFunctionInfo {
	/**
	 * 定时功能动作-关
	 */
	public static final int TIMING_FUNCTION_ACTION_OFF = 0;
	/**
	 * 定时功能动作-开
	 */
	public static final int TIMING_FUNCTION_ACTION_ON = 1;
	
	private int id;
	private boolean status;
	private boolean poweron;
	private int hour;
	private int minute;
	/**
	 * Bit 0 (0x01) is Monday through bit 6 (0x40) Sunday; 0 means no day is chosen.
	 */
	private int circulationMode;
	
	private String selectSocket;
	private String selectSocketMac;
	private String timingFunctionName;
	public TimingFunctionInfo(){
		super();
	}
	
	public TimingFunctionInfo(boolean poweron,int hour,int minute,int circulationMode){
		super();
		this.poweron = poweron;
		this.hour = hour;
		this.minute = minute;
		this.circulationMode = circulationMode;
	}

	public int getCirculatioMode() {
		return circulationMode;
	}

	/**
	 * 循环模式展示
	 * @return
	 */
	public String getCirculationModeString(Context context){
		String weekStr = "";
		// Exact whole-set masks are tried first, so 0x7F, 0x60, 0x1F and 0 each get a single
		// message (selectors 1 to 4) rather than a list of days.
		if(circulationMode==CommonConfig.WEEK_ALL)
			weekStr=MainApplication.getInstance().getDayMessage(1,context,0);
		else if(circulationMode==CommonConfig.WEEK_WORKEND)
			weekStr=MainApplication.getInstance().getDayMessage(2,context,0);
		else if(circulationMode==CommonConfig.WEEK_WORKDAY)
			weekStr=MainApplication.getInstance().getDayMessage(3,context,0);
		else if(circulationMode==0)
			weekStr=MainApplication.getInstance().getDayMessage(4,context,0);
		else {
			int weekCount = 0;
			StringBuffer weekBuffer = new StringBuffer();
			//检测是否工作日
			if((circulationMode&CommonConfig.WEEK_WORKDAY)==CommonConfig.WEEK_WORKDAY){
				weekBuffer.append(MainApplication.getInstance().getDayMessage(3,context,0));
				if((circulationMode&CommonConfig.WEEK_SATURDAY)==CommonConfig.WEEK_SATURDAY)
					weekBuffer.append(CommonConfig.WEEK_REGULAREX+MainApplication.getInstance().getDayMessage(5,context,0));
				if((circulationMode&CommonConfig.WEEK_SUNDAY)==CommonConfig.WEEK_SUNDAY)
					weekBuffer.append(CommonConfig.WEEK_REGULAREX+MainApplication.getInstance().getDayMessage(6,context,0));
			}else	{
				// Walks bits 0 to 6, shifting week left each pass, and adds getDayMessage(7,
				// context, i) for each set bit, with the separator before every entry after the
				// first; 0x05 gives the i=0 and i=2 texts joined by the separator.
				int week = 1;
				for(int i =0;i<7;i++){
					if((circulationMode&week)==week){
						weekCount++;
						if(weekCount>1)
							weekBuffer.append(CommonConfig.WEEK_REGULAREX);
						weekBuffer.append(MainApplication.getInstance().getDayMessage(7,context,i));
					}
					week=week<<1;
				}
			}
			weekStr = weekBuffer.toString();
		}
			
		return weekStr;
	}

	public int getHour() {
		return hour;
	}

	public int getId() {
		return id;
	}

	public int getMinute() {
		return minute;
	}

	public boolean getPoweron() {
		return poweron;
	}

	public String getSelectSocketMac() {
		return selectSocketMac;
	}

	public boolean getStatus() {
		return status;
	}

	public String getTimingFunctionName() {
		return timingFunctionName;
	}
	
	public void setCirculationMode(int circulationMode) {
		this.circulationMode = circulationMode;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setPoweron(boolean poweron) {
		this.poweron = poweron;
	}

	public void setSelectSocketMac(String selectSocketMac) {
		this.selectSocketMac = selectSocketMac;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setTimingFunctionName(String timingFunctionName) {
		this.timingFunctionName = timingFunctionName;
	}
}
