/*
 * A mutable pair of a position and a scene id. The constructor sets both, and the setters change
 * them one at a time.
 */
package com.lorbezo.cn.utils;

public class RxsSenceUtils {
    /* Rxbus event(self)
     * 通知事件总线param数据类
     */
    private int postion;
    private int  sence_id;


    public RxsSenceUtils(int postion,int sence_id) {
        this.postion = postion;
        this.sence_id=sence_id;

    }


    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getSence_id() {
        return sence_id;
    }

    public void setSence_id(int sence_id) {
        this.sence_id = sence_id;
    }
}
