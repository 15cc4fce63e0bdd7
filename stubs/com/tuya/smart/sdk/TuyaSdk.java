package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

/** Stand-in for the Tuya SDK's entry point: init before any call, and the event bus the SDK posts on. */
public final class TuyaSdk {
    static Application application;

    private TuyaSdk() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** The SDK posts on the app's default bus, so registering there and unregistering here meet. */
    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
