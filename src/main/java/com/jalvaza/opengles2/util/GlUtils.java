/*
 * A static record of one GL thread: init stores the calling thread, and later checks compare the
 * current thread against it. Before init is called, isGlThread is false on every thread and
 * getThreadInfo never adds the GL mark.
 */
package com.jalvaza.opengles2.util;

/**
 * Remembers the GL thread so code can tell whether GL calls may be made directly.
 */
public final class GlUtils {
    /**
     * volatile, so threads other than the one that called init see the stored reference.
     */
    private static volatile Thread glThread;

    /** Called on the GL thread once its context is current. */
    public static void init() {
        glThread = Thread.currentThread();
    }

    public static boolean isGlThread() {
        return Thread.currentThread() == glThread;
    }

    public static String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }

    public static String getThreadInfo() {
        Thread t = Thread.currentThread();
        // For example, a thread named GLThread with id 12 that called init is reported as
        // "GLThread#12 (GL)".
        return t.getName() + "#" + t.getId() + (t == glThread ? " (GL)" : "");
    }
}
