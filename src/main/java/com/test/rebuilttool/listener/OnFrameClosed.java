package com.test.rebuilttool.listener;

/**
 * Told when a child window closes, so its opener can reload or clear its selection.
 */
public interface OnFrameClosed {
    void onClosed(boolean hasConfigChanged);
}
