/*
 * Collects what one scan reports about a package into a single mutable bean, with nested types for
 * content-search hits, file-search hits, the trace SDK and per-SDK entries. Callers fill it
 * through setters and read it back through getters, and the outer bean holds lists of the nested
 * types and a map of string lists. Three getters, for content descriptions, file names and SDK
 * names, re-decode the stored text when MTUtils.isWinOS() returns true. All other accessors just
 * store or return their field.
 */
package com.test.rebuilttool.beans;

import com.test.rebuilttool.utils.MTUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class AndroidScanResultBean {


    /**
     * One hit from a content search: the matched text, its line, the file it was found in, a
     * description and whether the content was found.
     */
    public static class SearcContentResult {

        /**
         * The line of the match is a String rather than a number, so it comes back exactly as the
         * caller supplied it.
         */
        private String content_line;
        private String content;
        private String fileAbsoultePath;
        private String descripton;

        private boolean isContentExisted;

        public void setContent_line(String content_line) {
            this.content_line = content_line;
        }

        public void setDescripton(String descripton) {
            this.descripton = descripton;
        }

        /**
         * On Windows this encodes the description to GBK bytes and decodes them with the platform
         * default charset, so the result can differ from the stored text; on other systems the
         * field is returned as is. The Windows branch calls getBytes on the field, so descripton
         * must be set before this is called there. If GBK is unsupported, the stack trace is
         * printed and the raw field is returned.
         */
        public String getDescripton() {
            if(MTUtils.isWinOS()){
                try {
                    return new String(descripton.getBytes("GBK"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return descripton;
                }
            }else {
                return descripton;
            }
        }

        public String getContent_line() {
            return content_line;
        }

        public String getContent() {
            return content;
        }

        public String getFileAbsoultePath() {
            return fileAbsoultePath;
        }


        public boolean isContentExisted() {
            return isContentExisted;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFileAbsoultePath(String fileAbsoultePath) {
            this.fileAbsoultePath = fileAbsoultePath;
        }

        public void setContentExisted(boolean contentExisted) {
            isContentExisted = contentExisted;
        }

    }


    /**
     * One hit from a file-name search: the name, absolute path and directory, whether the file
     * exists, and a description. Its description getter returns the field as is; only getFileName
     * applies the Windows re-decoding.
     */
    public static class SearcFileResult {
        private String fileName;
        private String fileAbsoultePath;
        private String dirPath;
        private boolean isFileExisted;
        private String description;

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Uses the same Windows GBK re-decoding as getDescripton above, so fileName must be
         * non-null there, and without GBK the raw name is returned.
         */
        public String getFileName() {
            if(MTUtils.isWinOS()){
                try {
                    return new String(fileName.getBytes("GBK"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return fileName;
                }
            }else {
                return fileName;
            }
        }

        public String getFileAbsoultePath() {
            return fileAbsoultePath;
        }


        public boolean isFileExisted() {
            return isFileExisted;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileAbsoultePath(String fileAbsoultePath) {
            this.fileAbsoultePath = fileAbsoultePath;
        }

        public void setDirPath(String dirPath) {
            this.dirPath = dirPath;
        }

        public String getDirPath() {
            return dirPath;
        }

        public void setFileExisted(boolean fileExisted) {
            isFileExisted = fileExisted;
        }
    }


    /**
     * pkgName is separate from manifestBean's own pkgName, and nothing here keeps the two in step,
     * so whoever fills the bean sets both.
     */
    private String pkgName;
    private ManifestBean manifestBean;
    private String platform;
    private AvidlyTraceSDK traceSDK;
    /**
     * The caller decides which of the two lists an SdkInfo goes in; this bean does no sorting.
     */
    private List<SdkInfo> validSdkInfoList;
    private List<SdkInfo> invalidSdkInfoList;

    /**
     * The content-hit list is written by setSearchContentResults and read by
     * getSearcContentResults, whose names differ by one letter.
     */
    private List<SearcContentResult> searcContentResults;
    private List<SearcFileResult> searcFileResults;
    /**
     * The map is set and returned as the same object, so edits made through getSoFiles change the
     * bean's content.
     */
    private Map<String, List<String>> soFiles;
    /**
     * Set by the caller next to soFiles; nothing here computes it from the map.
     */
    private boolean isSoCorrect;
    /**
     * The version fields and both SDK levels are Strings, so numeric checks need parsing by the
     * reader.
     */
    private String versionCode;
    private String versionName;
    private String minSdkVersion;
    private String targetSdkVersion;
    private String apkFileName;
    private String mainIntergration;

    public String getMainIntergration() {
        return mainIntergration;
    }

    public void setMainIntergration(String mainIntergration) {
        this.mainIntergration = mainIntergration;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(String minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public String getTargetSdkVersion() {
        return targetSdkVersion;
    }

    public void setTargetSdkVersion(String targetSdkVersion) {
        this.targetSdkVersion = targetSdkVersion;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public void setSoCorrect(boolean soCorrect) {
        isSoCorrect = soCorrect;
    }

    public Map<String, List<String>> getSoFiles() {
        return soFiles;
    }

    public boolean isSoCorrect() {
        return isSoCorrect;
    }

    public void setSoFiles(Map<String, List<String>> soFiles) {
        this.soFiles = soFiles;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setSearcFileResults(List<SearcFileResult> searcFileResults) {
        this.searcFileResults = searcFileResults;
    }

    public void setInvalidSdkInfoList(List<SdkInfo> invalidSdkInfoList) {
        this.invalidSdkInfoList = invalidSdkInfoList;
    }

    public List<SdkInfo> getInvalidSdkInfoList() {
        return invalidSdkInfoList;
    }

    public void setSearchContentResults(List<SearcContentResult> searcContentResults) {
        this.searcContentResults = searcContentResults;
    }

    public List<SearcContentResult> getSearcContentResults() {
        return searcContentResults;
    }

    public List<SearcFileResult> getSearcFileResults() {
        return searcFileResults;
    }

    public String getPlatform() {
        return platform;
    }

    public AvidlyTraceSDK getTraceSDK() {
        return traceSDK;
    }

    public List<SdkInfo> getValidSdkInfoList() {
        return validSdkInfoList;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }


    public void setManifestBean(ManifestBean manifestBean) {
        this.manifestBean = manifestBean;
    }

    public ManifestBean getManifestBean() {
        return manifestBean;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTraceSDK(AvidlyTraceSDK traceSDK) {
        this.traceSDK = traceSDK;
    }

    public void setValidSdkInfoList(List<SdkInfo> validSdkInfoList) {
        this.validSdkInfoList = validSdkInfoList;
    }

    /**
     * Version name and code of the trace SDK plus whether its main key class was found, held
     * without any derived values.
     */
    public static class AvidlyTraceSDK {

        private String verName;
        private String verCode;
        private boolean isMainKeyClassExisted;

        public String getVerName() {
            return verName;
        }

        public String getVerCode() {
            return verCode;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }

        public void setVerCode(String verCode) {
            this.verCode = verCode;
        }

        public void setMainKeyClassExisted(boolean mainKeyClassExisted) {
            isMainKeyClassExisted = mainKeyClassExisted;
        }

        public boolean isMainKeyClassExisted() {
            return isMainKeyClassExisted;
        }
    }

    /**
     * One detected SDK: name, versions, platform, description, file path, whether its key class
     * exists, and two separate integration markers.
     */
    public static class SdkInfo {

        private String name;
        /**
         * The boolean isMainIntegration and the String mainIntergration are independent, and
         * setting one leaves the other unchanged.
         */
        private boolean isMainIntegration;
        private String verName;
        private String verCode;
        private boolean isKeyClassExisted;
        private String platform;
        private String description;
        private String filePath;
        private String mainIntergration;

        public String getMainIntergration() {
            return mainIntergration;
        }

        public void setMainIntergration(String mainIntergration) {
            this.mainIntergration = mainIntergration;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMainIntegration(boolean mainIntegration) {
            isMainIntegration = mainIntegration;
        }

        public void setVerName(String verName) {
            this.verName = verName;
        }

        public void setVerCode(String verCode) {
            this.verCode = verCode;
        }

        public void setKeyClassExisted(boolean keyClassExisted) {
            isKeyClassExisted = keyClassExisted;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        /**
         * Applies the same Windows GBK re-decoding as the other result getters, with the same
         * non-null need on name and the same fallback to the raw value.
         */
        public String getName() {
            if(MTUtils.isWinOS()){
                try {
                    return new String(name.getBytes("GBK"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return name;
                }
            }else {
                return name;
            }
        }

        public boolean isMainIntegration() {
            return isMainIntegration;
        }

        public String getVerName() {
            return verName;
        }

        public String getVerCode() {
            return verCode;
        }

        public boolean isKeyClassExisted() {
            return isKeyClassExisted;
        }

        public String getPlatform() {
            return platform;
        }
    }


}
