/*
 * Describes one scan entry as a mutable bean. It holds what to look for (content strings, file
 * paths and version paths), how to search (scanType) and how to class a hit (adType), plus flags
 * and version and name strings. Every accessor only stores or returns its field, with no
 * validation or copying, so a list passed to a setter is the same object later read back.
 */
package com.test.rebuilttool.beans;

import java.util.List;

public class AndroidScanKeyWord {

    private AdType adType;
    private List<String> content;
    private List<String> filePathList;
    /**
     * Boolean fields carry an is prefix that the setters drop and the getters keep, for example
     * setIgnoreAdLib and isIgnoreAdLib.
     */
    private boolean isIgnoreAdLib;
    private boolean isIgnoreSystemLib;
    /**
     * minVer is a String, so any comparison with other versions needs parsing by the reader.
     */
    private String minVer;
    private String name;
    private ScanType scanType;
    private boolean isUserAdded;
    private List<String> versionPathList;

    public void setMinVer(String minVer) {
        this.minVer = minVer;
    }

    public String getMinVer() {
        return minVer;
    }

    public void setUserAdded(boolean userAdded) {
        isUserAdded = userAdded;
    }

    public boolean isUserAdded() {
        return isUserAdded;
    }

    public void setIgnoreAdLib(boolean ignoreAdLib) {
        isIgnoreAdLib = ignoreAdLib;
    }

    public boolean isIgnoreAdLib() {
        return isIgnoreAdLib;
    }

    public void setIgnoreSystemLib(boolean ignoreSystemLib) {
        isIgnoreSystemLib = ignoreSystemLib;
    }

    public boolean isIgnoreSystemLib() {
        return isIgnoreSystemLib;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public void setScanType(ScanType scanType) {
        this.scanType = scanType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public List<String> getContent() {
        return content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    public void setVersionPathList(List<String> versionPathList) {
        this.versionPathList = versionPathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public List<String> getVersionPathList() {
        return versionPathList;
    }


}
