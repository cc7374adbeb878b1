/*
 * Crash reporter and plain file logger sharing one static log path. Building the handler records
 * the earlier default handler and sets the path. uncaughtException formats the stack trace with
 * device fields, writes them through appendLog, then delegates and exits. clearLog and appendLog
 * are static, so other code can use the same file without a handler instance.
 */
package com.lordera.tv.university.utils;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Shows a toast, appends the stack trace and device info to log.txt in the app's external files
 * directory (or the internal files directory when external storage is unavailable), then hands the exception to the previous default handler.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static boolean localStorage = true;
    private static String logFileName;
    private final Context myContext;
    private final String LINE_SEPARATOR = "\n";
    Thread.UncaughtExceptionHandler defaultUEH;

    public ExceptionHandler(Context context) {
        myContext = context;
        // Read at construction time, so whichever handler was the default then still receives each
        // crash after it is logged.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        setLocalStorage(context, true);
    }

    /**
     * Picks the external files directory, else the internal one. The boolean only sets the flag
     * read by isLocalStorage; the path is chosen the same way for either value.
     */
    public static void setLocalStorage(Context context, boolean localStorage) {
        ExceptionHandler.localStorage = localStorage;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        logFileName = dir.getPath() + File.separator + "log.txt";
    }

    public static void clearLog(Context context) {
        // Sets the path lazily when no handler has been built yet, which also leaves the flag
        // false.
        if (logFileName == null) {
            setLocalStorage(context, false);
        }
        File logFile = new File(logFileName);
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    public static void appendLog(Context context, String tag, String text) {
        // Uses the static path, so setLocalStorage or clearLog must have run first in this
        // process. If creating the file fails, the error is logged and writing is still attempted.
        File logFile = new File(logFileName);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Log.e(tag, e.getMessage(), e);
            }
        }
        //BufferedWriter for performance, true to set append to file flag
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
            buf.append("TAG: " + tag);
            buf.newLine();
            buf.append(text);
            buf.newLine();
            buf.newLine();
        } catch (IOException ex) {
            Log.e(tag, ex.getMessage(), ex);
        }
    }

    public boolean isLocalStorage() {
        return localStorage;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);
        String stacktrace = result.toString();
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;

        // A toast needs a Looper on the crashing thread; without one it is skipped.
        if (Looper.myLooper() != null) {
            Toast.makeText(myContext, exception.getMessage(), Toast.LENGTH_LONG).show();
        }

        appendLog(myContext, "EXCEPTION", "************ CAUSE OF ERROR ************\n\n"
                + stacktrace + "\n"
                + "************ DEVICE INFORMATION ***********\n"
                + "Brand: " + brand + "\n"
                + "Device: " + device + "\n"
                + "Model: " + model + "\n"
        );

        defaultUEH.uncaughtException(thread, exception);


        // Ends the process in case the delegated handler returns.
        System.exit(0);
    }
}
