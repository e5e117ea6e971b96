/*
 * Worker that, at default thread priority, repeatedly removes the first entry of a.c and runs it
 * if it is non-null, until a.c is empty.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

/**
 * a queue worker
 */
final class c implements Runnable {
    final b a;

    c(b queue) {
        this.a = queue;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (!a.c.isEmpty()) {
                Runnable runnable = a.c.get(0);
                a.c.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Called once the loop ends, whether normally or by an exception.
            b.access$5200(a);
        }
    }
}
