/*
 * Runs four command-line programs in one JVM with System.out captured in a buffer. Before
 * DecodeData runs, System.in is swapped for a prepared script. After MQTTPushTest starts
 * listening, the test publishes an MQTT message and waits until the listener's output shows up in
 * the buffer. The assertions run only once the real streams are restored, and they check one line
 * from each program.
 */
package cc.talletro.ihome.wan;

import static org.junit.Assert.assertTrue;

import cc.talletro.ihome.wan.test.DecodeData;
import cc.talletro.ihome.wan.test.DesTest;
import cc.talletro.ihome.wan.test.MQTTPushTest;
import cc.talletro.ihome.wan.test.SDKTokenTest;
import cc.talletro.ihome.wan.util.DesUtil;
import cc.talletro.ihome.wan.util.MD5Util;

import com.lorbezo.cn.AppTest;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.StandIns;

/** The four programs under wan/test, run as from the command line; the push listener against mosquitto. */
public class WanProgramsTest extends AppTest {

    @Test
    public void programsRunAndPrintTheirResults() throws Exception {
        // Builds the ciphertext that DecodeData must decode. The DES key is the first eight
        // characters of MD5Util.encrypt applied to the same number that the stdin script later
        // gives after "imei".
        DesUtil des = new DesUtil();
        des.setKey(MD5Util.encrypt("861234567890123").substring(0, 8));
        String cipher = des.Encode("{\"cmd\":\"11\",\"gwID\":\"DC16EB8ECDC1\"}");

        // Both streams are restored in finally, so a failure here cannot leave later tests
        // printing into the buffer or reading the script.
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            DesTest.main(new String[0]);
            SDKTokenTest.main(new String[0]);
            // The script is read line by line. It ends with exit, and DecodeData.main must return
            // for the test to go on to the listener.
            System.setIn(new ByteArrayInputStream(("imei 861234567890123\ndata " + cipher + "\nexit\n")
                    .getBytes(StandardCharsets.UTF_8)));
            DecodeData.main(new String[0]);
            MQTTPushTest.main(new String[0]);
            // MQTTPushTest.main has returned by this point, yet its subscription must still be
            // live. The publish goes to test12345, the topic the listener reports it joined.
            MqttClient sender = new MqttClient("tcp://127.0.0.1:" + StandIns.MQTT_PORT, "push sender", new MemoryPersistence());
            sender.connect();
            sender.publish("test12345", "{\"msg\":\"hello\"}".getBytes(StandardCharsets.UTF_8), 1, false);
            sender.disconnect();
            // The result of waitUntil is ignored here. The assertion on the same line at the end
            // reports a failure.
            waitUntil(() -> printed.toString(StandardCharsets.UTF_8).contains("receive<--test12345:{\"msg\":\"hello\"}"));
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        String text = printed.toString("UTF-8");
        System.out.print(text);
        // (?s) lets . match newlines, so the timing line can appear anywhere in the captured text.
        assertTrue(text.matches("(?s).*all time=\\d+.*"));
        assertTrue(text.contains("\nCN\n"));
        assertTrue(text.contains("Decode Data:{\"cmd\":\"11\",\"gwID\":\"DC16EB8ECDC1\"}"));
        assertTrue(text.contains("连接成功,监听主题:test12345"));
        assertTrue(text.contains("receive<--test12345:{\"msg\":\"hello\"}"));
    }
}
