/*
 * Callback for a click on a timer-list item, given a select-all flag and an int key.
 */
package com.lorbezo.cn.utils;

/**
 * 定时时间项目item的单击事件接口
 */

public interface KKTimeLsitItemCliackLister {
   public  void CheckClickLister(boolean isCheackAll,int key);
}
