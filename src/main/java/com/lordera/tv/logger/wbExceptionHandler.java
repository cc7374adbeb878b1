/*
 * Handles uncaught exceptions by logging the throwable through wbLogger, then passing it to the
 * default handler that was installed when this object was constructed, so normal crash handling
 * still follows.
 */
package com.lordera.tv.logger;

import android.content.Context;

public class wbExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;


    public wbExceptionHandler(Context context) {
        // The default handler is captured once, at construction, not at crash time.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        wbLogger.logException(context, throwable);
        defaultHandler.uncaughtException(thread, throwable);
    }
}
