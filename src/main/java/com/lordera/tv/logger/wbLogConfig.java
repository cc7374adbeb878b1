/*
 * Holds logging settings: a log tag and a log directory under a fixed app folder. init runs once
 * to fill the tag from the package name and append it to the directory.
 */
package com.lordera.tv.logger;

import android.content.Context;
import android.content.pm.PackageManager;

public class wbLogConfig {

    public static String LOG_TAG = "";
    public static final String APP_NAME = "VivaStreet";
    public static final String APP_DIR = "/Webest/";
    public static String LOG_DIR = APP_DIR + "Logs/";
    public static final String LOG_SERVER = "";


    /**
     * Runs only while LOG_TAG is empty. Example: package "com.lordera.tv" makes LOG_DIR
     * "/Webest/Logs/com.lordera.tv/".
     */
    public static void init(Context context) {
        if (LOG_TAG.equals("")) {
            try {
                LOG_TAG = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                LOG_DIR = LOG_DIR + LOG_TAG + "/";
            } catch (PackageManager.NameNotFoundException e) {
                // On lookup failure only the tag gets a fallback, and LOG_DIR keeps its base value
                // without a package folder.
                LOG_TAG = "WEBEST_LOG_TAG";
                e.printStackTrace();
            }
        }
    }
}
