package com.lorbezo.cn.utils;

import android.support.v4.content.FileProvider;

// 腾讯bugly的 FileProvider
public class BuglyFileProvider extends FileProvider {
        }
