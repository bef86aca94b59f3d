package com.test.rebuilttool.listener;

/**
 * Receives each log text, e.g. the main window's log area.
 */
public interface LoggerListener {
    void updateLog(String log);
}
