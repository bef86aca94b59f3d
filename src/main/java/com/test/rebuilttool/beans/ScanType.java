/*
 * Search mode of a scan entry: by file name or by content.
 */
package com.test.rebuilttool.beans;

public enum ScanType {
    /**
     * 文件名称查询
     */
    FILE_SEARCH,
    /**
     * 内容查询
     */
    CONTENT_SEARCH
}
