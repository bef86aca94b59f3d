package com.test.rebuilttool.logger;

import com.test.rebuilttool.listener.LoggerListener;
import com.test.rebuilttool.manager.DirManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Everything printed ends up here once MyClass redirects stdout and stderr: it is appended to the
 * log file in the bin dir and handed on to the main window. Printing from here would loop back, so
 * failures are swallowed.
 */
public class LoggerHelper {
    private static final LoggerHelper ourInstance = new LoggerHelper();
    private Writer writer;
    private LoggerListener loggerListener;

    public static LoggerHelper getInstance() {
        return ourInstance;
    }

    private LoggerHelper() {
        try {
            writer = new OutputStreamWriter(new FileOutputStream(getLogFilePath(), true), StandardCharsets.UTF_8);
        } catch (IOException e) {
            writer = null;
        }
    }

    public String getLogFilePath() {
        return DirManager.getInstance().getCurrBinDir() + "RebuiltTool.log";
    }

    public void setLoggerListener(LoggerListener loggerListener) {
        this.loggerListener = loggerListener;
    }

    public synchronized void log(String log) {
        if (writer != null) {
            try {
                writer.write(log);
                writer.flush();
            } catch (IOException e) {
                writer = null;
            }
        }
        if (loggerListener != null) {
            loggerListener.updateLog(log);
        }
    }
}
