/*
 * Starts the tool. Unless debug is true, it routes everything printed to System.out and System.err
 * into LoggerHelper, then builds MainUI on the Swing event thread.
 */
package com.test.rebuilttool;

import com.test.rebuilttool.execptions.LoggingExecption;
import com.test.rebuilttool.logger.LoggerHelper;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

public class MyClass {

	/**
	 * Read once, when main redirects the streams; changing it later does not restore them.
	 */
	public static boolean debug = false;

	public static void main(String args[]) {
		redirectSystemStreams();
		showMainUI();
	}

	private static void showMainUI() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				new MainUI();
			}
		});
	}

	private static void redirectSystemStreams() {
		if (debug) {
			return;
		}
		// Single bytes are logged one at a time as characters, and byte arrays are decoded with
		// the platform default charset.
		OutputStream out = new OutputStream() {
			@Override
			public void write(int b) {
				LoggerHelper.getInstance().log(String.valueOf((char) b));
			}

			@Override
			public void write(byte[] b, int off, int len) {
				LoggerHelper.getInstance().log(new String(b, off, len));
			}

			@Override
			public void write(byte[] b) {
				write(b, 0, b.length);
			}
		};

		// Both streams share one sink and flush automatically, so stack traces printed to
		// System.err also reach the logger.
		System.setOut(new PrintStream(out,true));
		System.setErr(new PrintStream(out,true));
	}

	private static void testLogger() {
		try{
			throw new LoggingExecption();
		} catch (LoggingExecption loggingExecption) {
			loggingExecption.printStackTrace();
		}
	}

}
