package com.test.rebuilttool.utils;

import com.dd.plist.PropertyListParser;

import java.io.File;

/**
 * Reads a binary or XML property list into plain Java objects (a dict becomes a Map).
 */
public class PList {

    public Object openPListFile(File file) throws Exception {
        return PropertyListParser.parse(file).toJavaObject();
    }
}
