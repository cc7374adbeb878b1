package com.lordera.tv;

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
import java.io.Writer;

/**
 * Writes each uncaught exception with device details to log.txt under the app's external files
 * directory (or the internal files directory when external storage is unavailable), passes it to
 * the previous default handler, then ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context myContext;
    private final String LINE_SEPARATOR = "\n";
    private static String logFileName;
    private static boolean localStorage = true;

    Thread.UncaughtExceptionHandler defaultUEH;

    public ExceptionHandler(Context context) {
        myContext = context;
        // Captures the handler installed before this one. The instance must be built before it
        // replaces the default, or it would delegate to itself.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        setLocalStorage(context, true);
    }

    public static void setLocalStorage(Context context, boolean isLocalStorage) {
        localStorage = isLocalStorage;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The path is the same whatever isLocalStorage is; only the flag differs.
        logFileName = dir.getPath() + File.separator + "log.txt";
    }

    public static void clearLog(Context context) {
        // Sets the path when no handler has been constructed yet.
        if (logFileName == null) {
            setLocalStorage(context, false);
        }

        File file = new File(logFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void appendLog(Context context, String tag, String text) {
        // logFileName must already be set, since new File(null) throws NullPointerException.
        File logFile = new File(logFileName);
        if (!logFile.exists()) {
            try {
                // A failure here is only logged. FileWriter below still tries to create the file.
                logFile.createNewFile();
            } catch (IOException e) {
                Log.e(tag, e.getMessage(), e);
            }
        }
        // BufferedWriter for performance, true to set append to file flag
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
            // Each entry is "TAG: <tag>", the text, then a blank line.
            buf.append("TAG: " + tag);
            buf.newLine();
            buf.append(text);
            buf.newLine();
            buf.newLine();
        } catch (IOException e) {
            Log.e(tag, e.getMessage(), e);
        }
    }

    public boolean isLocalStorage() {
        return localStorage;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);
        String stacktrace = result.toString();

        final String brand = Build.BRAND;
        final String device = Build.DEVICE;
        final String model = Build.MODEL;


        if (Looper.myLooper() != null) {
            Toast.makeText(myContext, exception.getMessage(), Toast.LENGTH_LONG).show();
        }

        appendLog(myContext, "EXCEPTION", "************ CAUSE OF ERROR ************\n\n" + stacktrace + "\n"
                + "************ DEVICE INFORMATION ***********\n" + "Brand: " + brand + "\nDevice: " + device
                + "\nModel: " + model + "\n");


        // The previous handler runs first. System.exit then ends the process if that handler
        // returns.
        defaultUEH.uncaughtException(thread, exception);
        System.exit(0);//KILL PROCESS

    }


}
