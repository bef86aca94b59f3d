package com.test.rebuilttool.manager;

import com.test.rebuilttool.listener.LoggerListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the Android and iOS scanners: where they log to and where their results go.
 */
public class ScannHelper {
    /**
     * Prints by default, which reaches the log once the streams are redirected; the main window
     * sets its own.
     */
    protected static LoggerListener loggerListener = new LoggerListener() {
        @Override
        public void updateLog(String log) {
            System.out.println(log);
        }
    };

    public static void setLoggerListener(LoggerListener listener) {
        loggerListener = listener;
    }

    /**
     * One result folder per platform under the bin dir.
     */
    public static String getResultDir(boolean isAndroid) {
        return DirManager.getInstance().getCurrBinDir() + "scan_result" + File.separator
                + (isAndroid ? "android" : "ios") + File.separator;
    }

    /**
     * Path of a new result file named NAME_yyyyMMdd-HH-mm-ss.json; the history reads both back.
     */
    public String checkLogFile(boolean isAndroid, String name) {
        File dir = new File(getResultDir(isAndroid));
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd-HH-mm-ss", Locale.CHINA).format(new Date());
        return new File(dir, name + "_" + time + ".json").getAbsolutePath();
    }
}
