package com.test.rebuilttool.beans;

/**
 * One row of the result window: what kind of entry it is, the entry itself and the row's title.
 */
public class ScanResultListBean {

    public enum ScanResultListBeanType {
        PACKAGE,
        ANDROID_APPID,
        PERMISSION,
        SEARCH_FILE,
        SEARCH_CONTENT,
        VALIDADS,
        INVALIDADS,
        SOFILE,
        IOS_APPID,
        IOS_KEYWORD
    }

    private final ScanResultListBeanType type;
    private final Object object;
    private final String title;

    public ScanResultListBean(ScanResultListBeanType type, Object object, String title) {
        this.type = type;
        this.object = object;
        this.title = title;
    }

    public ScanResultListBeanType getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public String getTitle() {
        return title;
    }
}
