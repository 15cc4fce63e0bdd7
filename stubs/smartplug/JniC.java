package smartplug;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the native packing library of the com.norvoro smart-config set-up (smartplug.JniC, a JNI
 * wrapper). Text payloads pass through as UTF-8. The smart-config lengths code each byte of
 * "bssid%password%timeZoneIndex" as a packet of (byte + 1) bytes between a start packet of 600 and an
 * end packet of 601 bytes; 0 ends the list (standin.NorvoroPlug reads them back).
 */
public class JniC {
    public static final int CONFIG_START = 600;
    public static final int CONFIG_END = 601;

    public byte[] PackageSendData(String data, int length) {
        return data.substring(0, Math.min(length, data.length())).getBytes(StandardCharsets.UTF_8);
    }

    public byte[] AnalyzeRecvData(byte[] data, int length) {
        return Arrays.copyOf(data, Math.max(0, length));
    }

    public byte[] PackageHeartData(String time) {
        return time.getBytes(StandardCharsets.UTF_8);
    }

    public int[] PackageConfigData(String bssid, String password, int timeZoneIndex) {
        byte[] config = (bssid + "%" + password + "%" + timeZoneIndex).getBytes(StandardCharsets.UTF_8);
        int[] lengths = new int[config.length + 3];
        lengths[0] = CONFIG_START;
        for (int i = 0; i < config.length; i++) {
            lengths[i + 1] = (config[i] & 0xFF) + 1;
        }
        lengths[config.length + 1] = CONFIG_END;
        return lengths;
    }
}
