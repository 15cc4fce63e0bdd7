package com.lorbezo.cn.bean;

/**
 * An entry of a sensor's alarm time line; the screens only declare lists of it and read no content.
 */
public class Trace {
}
