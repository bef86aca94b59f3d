/*
 * Read-only holder for the app-info answer. Fields have only getters, so a JSON reader fills them,
 * matching the field names shown in the sample.
 */
package com.test.rebuilttool.beans;

import java.util.List;

/**
 * App-info answer: {"code":200,"data":{"app_id":[{"app_id":"..."}]}}.
 */
public class AppinfoBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<AppId> app_id;

        /**
         * Each AppId in this list carries one app_id string. The list stays null when the answer
         * had no app_id array.
         */
        public List<AppId> getApp_id() {
            return app_id;
        }
    }

    public static class AppId {
        private String app_id;

        public String getApp_id() {
            return app_id;
        }
    }
}
