package com.test.rebuilttool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JFrame;

/**
 * Finds the program's windows and their components in tests.
 */
final class SwingLookup {

    private SwingLookup() {
    }

    static JFrame waitForFrame(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && title.equals(f.getTitle())) {
                    return (JFrame) f;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T t = find((Container) c, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
