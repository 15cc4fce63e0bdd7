/*
 * An empty FileProvider subclass that inherits all its behaviour and adds only its own class name.
 */
package com.lorbezo.cn.utils;

import android.support.v4.content.FileProvider;

public class CricleFileProvider extends FileProvider {
}
