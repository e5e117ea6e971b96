/* Stand-in for the Alipay security SDK's task queue g.b (not served here), which the first commit's g/c.java
   drains: its list c and access$5200, plus adding a task. */
package com.alipay.apmobilesecuritysdk.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * a task queue: adding a task starts a worker (c) when none is running
 */
final class b {
    final List<Runnable> c = Collections.synchronizedList(new ArrayList<Runnable>());
    /**
     * true while a worker drains c
     */
    private boolean d;

    synchronized void a(Runnable task) {
        c.add(task);
        if (!d) {
            e();
        }
    }

    private void e() {
        d = true;
        new Thread(new c(this)).start();
    }

    /**
     * called by the worker when it stops; a task added after its last look at c starts a new one
     */
    static void access$5200(b queue) {
        synchronized (queue) {
            queue.d = false;
            if (!queue.c.isEmpty()) {
                queue.e();
            }
        }
    }
}
