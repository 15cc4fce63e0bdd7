package standin;

/**
 * Starts the stand-in servers on this machine (127.0.0.1 only), once per JVM: used by the tests' shared base and
 * by the start command. Each server is a small working replacement of a host the app talks to; see README.
 */
public final class StandIns {
    private static boolean started;

    private StandIns() {
    }

    public static synchronized void startAll() throws Exception {
        if (started) {
            return;
        }
        CloudServer.start();
        PushServer.start();
        XWifiDevice.start();
        started = true;
    }
}
