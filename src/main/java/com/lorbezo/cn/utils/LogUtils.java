/*
 * Logs at info level, and can first reformat a JSON object or array with a four-space indent.
 */
package com.lorbezo.cn.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 打印json, pretty 为 true 时缩进显示
     */
    public static void json(String tag, String json, boolean pretty) {
        if (!pretty || json == null) {
            Log.i(tag, String.valueOf(json));
            return;
        }
        String text = json.trim();
        try {
            // Text that starts with neither brace is logged trimmed but otherwise unchanged; after
            // a parse error, the error is logged first, then the trimmed raw text.
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            Log.i(tag, "not json: " + e.getMessage());
        }
        Log.i(tag, text);
    }
}
