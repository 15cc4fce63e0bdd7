package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/**
 * Stand-in for the Tuya SDK's Wi-Fi pairing: the phone sends the router's ssid and password with a pairing token
 * of the logged-in user; a device waiting in pairing mode (TuyaCloud.powerOnForPairing) joins and is bound to the
 * token's user. Use:
 * <pre>
 * TuyaActivator.getActivatorToken(new ITuyaActivatorGetToken() { onSuccess(token) {
 *     activator = new TuyaActivator.Builder().setSsid(ssid).setPassword(pwd).setToken(token)
 *             .setTimeOut(100).setListener(listener).build();
 *     activator.start(); } ... });
 * </pre>
 * The listener gets onActiveSuccess(DeviceBean) when a device has joined, or onError: an unknown or used token,
 * an empty ssid, or no device within the time-out (code "TIMEOUT"). stop() ends the search.
 */
public class TuyaActivator {
    final String token;
    final ITuyaSmartActivatorListener listener;
    private final String ssid;
    private final long timeOutSeconds;

    private TuyaActivator(Builder b) {
        token = b.token;
        listener = b.listener;
        ssid = b.ssid;
        timeOutSeconds = b.timeOutSeconds;
    }

    public static void getActivatorToken(ITuyaActivatorGetToken callback) {
        TuyaCloud.call(() -> {
            String token = TuyaCloud.newToken();
            if (token == null) {
                callback.onFailure("USER_NOT_LOGIN", "用户未登录");
            } else {
                callback.onSuccess(token);
            }
        });
    }

    public void start() {
        TuyaCloud.call(() -> {
            if (!TuyaCloud.isToken(token)) {
                listener.onError("TOKEN_INVALID", "配网令牌无效");
            } else if (ssid == null || ssid.isEmpty()) {
                listener.onError("SSID_EMPTY", "Wi-Fi名称为空");
            } else {
                TuyaCloud.SEARCHING.add(this);
                TuyaCloud.schedule(() -> {
                    if (TuyaCloud.SEARCHING.remove(this)) {
                        listener.onError("TIMEOUT", "配网超时");
                    }
                }, timeOutSeconds);
                TuyaCloud.pair();
            }
        });
    }

    public void stop() {
        TuyaCloud.SEARCHING.remove(this);
    }

    public static class Builder {
        private String ssid;
        private String password;
        private String token;
        private long timeOutSeconds = 100;
        private ITuyaSmartActivatorListener listener;

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        /** The router's password, carried to the device; the stand-in has no router that checks it. */
        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setTimeOut(long seconds) {
            this.timeOutSeconds = seconds;
            return this;
        }

        public Builder setListener(ITuyaSmartActivatorListener listener) {
            this.listener = listener;
            return this;
        }

        public TuyaActivator build() {
            return new TuyaActivator(this);
        }
    }
}
