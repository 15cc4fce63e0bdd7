/*
 * Builds a dynamic proxy for MessageCallback whose handler stores each call as an array and wakes
 * any waiting threads. await and all read that record under the same lock. Records are never
 * removed, so await returns the earliest matching call, even one made before the wait began.
 */
package cc.talletro.ihome.wan;

import cc.talletro.ihome.wan.entity.RegisterInfo;
import cc.talletro.ihome.wan.util.MD5Util;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A MessageCallback that records every call (name first, then the arguments), for the gateway SDK's tests. */
final class Calls {
    private final List<Object[]> calls = new ArrayList<>();
    final MessageCallback callback = (MessageCallback) Proxy.newProxyInstance(MessageCallback.class.getClassLoader(),
            new Class<?>[] {MessageCallback.class}, (proxy, method, args) -> {
                // Object methods such as equals, hashCode and toString run on this Calls instance
                // and are not recorded.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                call[0] = method.getName();
                if (args != null) {
                    System.arraycopy(args, 0, call, 1, args.length);
                }
                synchronized (calls) {
                    calls.add(call);
                    calls.notifyAll();
                }
                return null;
            });

    /** The first call of that name the condition accepts, waiting up to ten seconds; null if none came. */
    Object[] await(String name, Predicate<Object[]> condition) throws InterruptedException {
        // The deadline is fixed before the first check, so wake-ups for calls that do not match
        // only use up the remaining time and never extend it.
        long end = System.currentTimeMillis() + 10_000;
        synchronized (calls) {
            while (true) {
                for (Object[] c : calls) {
                    if (c[0].equals(name) && condition.test(c)) {
                        return c;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                // wait releases the lock so the proxy can add calls, and each notifyAll makes the
                // loop scan the whole list again from the start.
                calls.wait(left);
            }
        }
    }

    Object[] await(String name) throws InterruptedException {
        return await(name, c -> true);
    }

    List<Object[]> all(String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (calls) {
            for (Object[] c : calls) {
                if (c[0].equals(name)) {
                    found.add(c);
                }
            }
        }
        // The returned list is a new list, but the arrays inside it are the same ones the record
        // holds.
        return found;
    }

    static RegisterInfo phone() {
        RegisterInfo info = new RegisterInfo();
        info.setDeviceId("111111111111111");
        info.setAppID("HD111111111111111");
        info.setAppType("1");
        info.setAppVersion("V5");
        info.setNetType("wifi");
        return info;
    }

    /** The password the app gives a gateway: MD5 of the last six characters of its ID. */
    static String password(String gwID) {
        // Gateway A1B2C3D4E5F6 uses the MD5 of D4E5F6.
        return MD5Util.encrypt(gwID.substring(gwID.length() - 6));
    }
}
