package com.lorbezo.cn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import java.util.function.BooleanSupplier;

import standin.StandIns;

/** The shared base of every test: the runner, the stand-in servers (started once per JVM) and waiting helpers. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    /** Runs what is due on the main looper (callbacks the app's background threads posted). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds of real time. */
    protected static boolean waitUntil(BooleanSupplier condition) {
        long realEnd = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < realEnd) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
