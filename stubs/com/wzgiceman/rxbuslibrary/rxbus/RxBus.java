// Stand-in for RxBus (com.wzgiceman.rxbuslibrary, served by no registry): an event bus keyed by an int code.
package com.wzgiceman.rxbuslibrary.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects register their {@link Subscribe} methods (any visibility, declared in the class or its superclasses);
 * post(code, event) reaches every method whose code matches AND whose parameter type the event is an instance of.
 * ThreadMode.MAIN: a post made on the main thread is delivered at once, inside post(); a post from any other
 * thread is handed to the main looper and delivered there if the subscriber is still registered by then.
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isPlatform(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (subscribers) {
            subscribers.put(subscriber, methods);
        }
    }

    public void unRegister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(int code, Object event) {
        List<Object[]> targets = new ArrayList<>();
        synchronized (subscribers) {
            for (Map.Entry<Object, List<Method>> e : subscribers.entrySet()) {
                for (Method m : e.getValue()) {
                    if (m.getAnnotation(Subscribe.class).code() == code && m.getParameterTypes()[0].isInstance(event)) {
                        targets.add(new Object[]{e.getKey(), m});
                    }
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        Handler main = onMain ? null : new Handler(Looper.getMainLooper());
        for (final Object[] t : targets) {
            if (onMain) {
                deliver(t[0], (Method) t[1], event);
            } else {
                main.post(() -> {
                    boolean registered;
                    synchronized (subscribers) {
                        registered = subscribers.containsKey(t[0]);
                    }
                    if (registered) {
                        deliver(t[0], (Method) t[1], event);
                    }
                });
            }
        }
    }

    private static boolean isPlatform(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static void deliver(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
