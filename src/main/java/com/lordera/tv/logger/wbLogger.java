/*
 * Static logging helpers that write to Logcat and append to dated files under the log directory on
 * external storage. logException prepares the config, then builds a report of the time, the
 * throwable and its stack, and its direct cause and stack. Flags decide whether that report is
 * saved to a file or handed to sendRequest. writeServerApiLogs appends raw messages to a separate
 * daily file. The shared date formats are locked during each use.
 */
package com.lordera.tv.logger;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class wbLogger {

    /**
     * Names files by year-month-day, so every write on the same day appends to one file.
     */
    private static final SimpleDateFormat TIME_FORMAT_FOR_FILE_NAME = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

    /**
     * SimpleDateFormat is not thread-safe, so each shared instance is locked while it formats.
     */
    private static String formatDate(SimpleDateFormat format, Date date) {
        synchronized (format) {
            return format.format(date);
        }
    }

    public static void logException(Context context, Throwable error) {
        // Config is initialised first so that LOG_TAG and LOG_DIR are set. Both flags are false
        // here, so output goes only to Logcat and printStackTrace.
        wbLogConfig.init(context);
        logException(error, false, false, null);
    }

    public static void writeServerApiLogs(String message) {
        // The folder path is the external storage root followed by LOG_DIR.
        File folder = new File(Environment.getExternalStorageDirectory() + wbLogConfig.LOG_DIR);
        BufferedWriter writer = null;
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // The "_server_api.log" suffix keeps these messages apart from writeToFile's plain
            // ".log" file for the same day.
            File file = new File(folder, formatDate(TIME_FORMAT_FOR_FILE_NAME, new Date()) + "_server_api.log");

            if (!file.exists()) {
                file.createNewFile();
            }

            // Append mode keeps earlier content, and each message is followed by a newline.
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(message);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            // Any I/O failure is printed and the message is dropped. The finally block still
            // closes the writer.
            e.printStackTrace();
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException ex) {
            }
        }
    }

    public static void logEvent(Class context, String message) {
    }

    private static void logException(Throwable error, boolean isSendHTTP, boolean isSaveToFile, String server) {
        StackTraceElement arr[] = error.getStackTrace();
        String report = formatDate(TIME_FORMAT, new Date()) + " | " + error.toString() + "\n\n";

        report += "--------- Stack trace ---------\n\n";

        for (int i = 0; i < arr.length; i++) {
            report += "    " + arr[i].toString() + "\n";
        }

        report += "-------------------------------\n\n";

        // If the exception was thrown in a background thread inside
        // AsyncTask, then the actual exception can be found with getCause
        report += "--------- Cause ---------\n\n";

        // Only the direct cause is included, and deeper causes are not walked. The cause header
        // appears even when the cause is null.
        Throwable cause = error.getCause();
        if (cause != null) {
            report += cause.toString() + "\n\n";

            arr = cause.getStackTrace();
            for (int i = 0; i < arr.length; i++) {
                report += "    " + arr[i].toString() + "\n";
            }
        }

        report += "-------------------------------\n\n";
        // Logcat receives only error.toString(). The full report reaches only the file or the
        // request.
        Log.e(wbLogConfig.LOG_TAG, error.toString());
        error.printStackTrace();

        if (isSaveToFile) {
            try {
                writeToFile(report);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (isSendHTTP) {
            sendRequest(server, report);
        }
    }

    /**
     * Builds the line time | class | message. A null class or a null message skips that part.
     */
    private static void logEvent(Class context, String message, boolean isSendHTTP, boolean isSaveToFile, String server) {
        StringBuilder log = new StringBuilder();
        log.append(formatDate(TIME_FORMAT, new Date()));
        log.append(" | ");

        if (context != null) {
            log.append(context.getPackage());
            log.append(context.getSimpleName());
            log.append(" | ");
        }

        if (message != null) {
            log.append(message);
            log.append("\n");
        }

        Log.i(wbLogConfig.LOG_TAG, log.toString());
        if (isSaveToFile) {
            try {
                writeToFile(log.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (isSendHTTP) {
            sendRequest(server, log.toString());
        }
    }

    /**
     * Errors while creating the folder or file propagate to the caller, while write errors are
     * caught inside.
     */
    private static void writeToFile(String event) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory() + wbLogConfig.LOG_DIR);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Uses the same daily name as writeServerApiLogs, but with a ".log" suffix.
        File file = new File(folder, formatDate(TIME_FORMAT_FOR_FILE_NAME, new Date()) + ".log");

        if (!file.exists()) {
            file.createNewFile();
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(event);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException ex) {
            }
        }
    }

    private static void sendRequest(String url, String message) {
    }

}
