/* Stand-in for Cockroach (com.wanjian.cockroach, not served here): install() makes the given handler the
 * default uncaught-exception handler, so every thread's uncaught exception goes to it instead of killing
 * the app. It does not keep the main Looper running after a main-thread exception. */
package com.wanjian.cockroach;

public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private Cockroach() {
    }

    public static synchronized void install(final ExceptionHandler exceptionHandler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                exceptionHandler.handlerException(thread, throwable);
            }
        });
    }
}
