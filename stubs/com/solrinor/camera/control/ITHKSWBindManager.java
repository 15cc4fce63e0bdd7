package com.solrinor.camera.control;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the camera SDK's sound-wave binding: the phone plays the Wi-Fi's ssid and password as a sound; a
 * camera in set-up mode (CameraCloud.powerOnForBinding) hears it, joins and is bound to the logged-in user. The
 * check reports 3 (checking), then 0 (bound), 4 (bound by adminUid), 1 (no ssid) or 6 (nobody logged in).
 */
public class ITHKSWBindManager {
    /** The user the camera is bound to, when the check reports 4. */
    public String adminUid;
    boolean playing;
    boolean checking;
    boolean v3s;
    private String ssid;
    private ITHKStatusListener checkListener;

    public ITHKSWBindManager(Context context) {
    }

    /** The wave of the newer cameras (type "1"). The handler gets what=108 with arg1 = the wave's length in ms. */
    public void playSoundWaveWithSSID(String ssid, String password, int times, Handler handler) {
        play(ssid, password, false, handler);
    }

    /** The wave of the older cameras. */
    public void playSoundWaveWithSSIDV3S(String ssid, String password, int times, Handler handler) {
        play(ssid, password, true, handler);
    }

    private void play(String ssid, String password, boolean v3s, Handler handler) {
        this.ssid = ssid;
        this.v3s = v3s;
        playing = true;
        CameraCloud.wave = this;
        int symbols = (ssid == null ? 0 : ssid.length()) + (password == null ? 0 : password.length());
        handler.sendMessage(handler.obtainMessage(108, 1000 + 60 * symbols, 0));
        CameraCloud.later(CameraCloud::hear);
    }

    public void stopSoundWaveWithSSID() {
        playing = false;
    }

    public void startSWCheckBindStartStatus() {
        checking = true;
        CameraCloud.later(() -> {
            if (!checking) {
                return;
            }
            if (playing && (ssid == null || ssid.isEmpty())) {
                result(CameraCloud.ERROR);
                return;
            }
            CameraCloud.report(checkListener, CameraCloud.CHECKING);
            CameraCloud.hear();
        });
    }

    public void stopSWCheckBindStartStatus() {
        checking = false;
    }

    public void setCheckVoiceBindStatusListener(ITHKStatusListener listener) {
        checkListener = listener;
    }

    /** The check's outcome: it ends the check. */
    void result(int status) {
        checking = false;
        CameraCloud.report(checkListener, status);
    }
}
