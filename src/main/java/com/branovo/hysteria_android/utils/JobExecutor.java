/*
 * Gives the app one shared thread pool that runs submitted Runnables in the background; addJob
 * ignores null jobs.
 */
package com.branovo.hysteria_android.utils;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池
 */
public class JobExecutor {
    ThreadPoolExecutor executor;
    private static JobExecutor instance;

    private JobExecutor() {
        // The queue is unbounded, so the pool stays at 3 core threads and extra jobs wait in the
        // queue; the maximum of 5 threads is never reached. The 2-minute idle time applies only to
        // threads above the core count.
        executor = new ThreadPoolExecutor(3, 5, 2, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
    }

    public static JobExecutor getInstance() {
        if (instance == null)
            instance = new JobExecutor();
        return instance;
    }

    public void addJob(Runnable runnable) {
        if (runnable != null)
            executor.execute(runnable);
    }
}
