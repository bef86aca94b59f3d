package com.test.rebuilttool.execptions;

/**
 * Thrown on purpose to check that a stack trace reaches the logger.
 */
public class LoggingExecption extends Exception {

    public LoggingExecption() {
        super("logging test");
    }
}
