/*
 * Pairs an integer configVer with a list of AndroidScanKeyWord entries, and its accessors only
 * store and return both, with no checks or copying.
 */
package com.test.rebuilttool.beans;

import java.util.List;

public class AndroidScanKewordList {

    private int configVer;
    List<AndroidScanKeyWord> list;

    public void setList(List<AndroidScanKeyWord> list) {
        this.list = list;
    }

    public List<AndroidScanKeyWord> getList() {
        return list;
    }


    public int getConfigVer() {
        return configVer;
    }

    public void setConfigVer(int configVer) {
        this.configVer = configVer;
    }
}
