/*
 * Polling and tree-search helpers for the window tests: waitForFrame finds a showing frame by
 * exact title, find walks a component tree depth-first, and paintSelected drives a list's renderer
 * on the event thread.
 */
package com.test.rebuilttool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Finds the program's windows and their components in tests.
 */
final class SwingLookup {

    private SwingLookup() {
    }

    /**
     * Polls every 100 ms for about ten seconds, then fails with an AssertionError. The first
     * showing frame with the title wins, so callers must dispose leftover frames.
     */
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

    /**
     * Paints a row of the list as selected, as each repaint does, and runs what that queues.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void paintSelected(final JList list, final Object row) throws Exception {
        // Index 0 is passed with isSelected true. The second, empty invokeAndWait lets anything
        // the renderer posted to the event queue run before returning.
        SwingUtilities.invokeAndWait(() -> list.getCellRenderer().getListCellRendererComponent(list, row, 0, true, false));
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    /**
     * Returns the first match in depth-first order, or null when none is found.
     */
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
