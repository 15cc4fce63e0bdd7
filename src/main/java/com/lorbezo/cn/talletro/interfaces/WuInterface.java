package com.lorbezo.cn.talletro.interfaces;

/**
 * Type of MainActivity's gateway field mWuInterface; no caller sets or calls it.
 */
public interface WuInterface {
}
