package com.lorbezo.cn.talletro.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the gateway SDK's settings (gateway.host, gateway.port, ...) from the app's asset
 * talletro.properties into the system properties the SDK reads; settings already given win.
 */
public class DeviceTool {
    private static final String FILE = "talletro.properties";

    public static void initProperties(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(FILE)) {
            properties.load(in);
        } catch (IOException e) {
            Log.i("DeviceTool", "no " + FILE + ": " + e.getMessage());
            return;
        }
        for (String name : properties.stringPropertyNames()) {
            if (System.getProperty(name) == null) {
                System.setProperty(name, properties.getProperty(name));
            }
        }
    }
}
