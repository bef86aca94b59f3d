package com.test.rebuilttool.androidScanner;

import java.awt.Color;

/**
 * Colours shared by the list windows: rows alternate between the two greys.
 */
public class ColorConst {

    public static Color getLightGrayColor() {
        return new Color(238, 238, 238);
    }

    public static Color getDeepGrayColor() {
        return new Color(214, 214, 214);
    }

    public static Color getLogTextBackgroundColor() {
        return new Color(43, 43, 43);
    }
}
