package com.lorbezo.cn.utils;

//折线图管理: 图表的设置写在各个Fragment里
public class LineChartManager {
}
