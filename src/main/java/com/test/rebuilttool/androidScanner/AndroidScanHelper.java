/*
 * Scans a decoded apk and records the findings. scanApk first resets the shared result bean, then
 * runs apktool and reads the manifest. It then calls ApkScannerHelper's yml, main-network, keyword
 * and .so steps in order. During those steps ApkScannerHelper reports findings back through the
 * add and set methods here, which write into currentResultBean. The finished bean is written as
 * JSON to the path from checkLogFile, and that path is returned.
 */
package com.test.rebuilttool.androidScanner;

import brut.androlib.AndrolibException;

import com.google.gson.Gson;
import com.test.rebuilttool.beans.AndroidScanResultBean;
import com.test.rebuilttool.beans.ManifestBean;
import com.test.rebuilttool.manager.DirManager;
import com.test.rebuilttool.manager.ScannHelper;
import com.test.rebuilttool.utils.MTUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Singleton that runs one apk scan at a time: apktool decodes the apk into the temp dir, then
 * ApkScannerHelper's steps fill the current result bean, which is written as JSON.
 */
public class AndroidScanHelper extends ScannHelper {

    private static final AndroidScanHelper ourInstance = new AndroidScanHelper();
    /**
     * Shared state for the scan in progress. Every add and set method writes into it, and scanApk
     * replaces it with a fresh bean at the start of each scan.
     */
    private AndroidScanResultBean currentResultBean = newResultBean();

    public static AndroidScanHelper getInstance() {
        return ourInstance;
    }

    private AndroidScanHelper() {

    }

    private static AndroidScanResultBean newResultBean() {
        AndroidScanResultBean bean = new AndroidScanResultBean();
        // The four lists are created up front so the add methods can append without null checks.
        // Trace SDK, .so files and platform stay unset until a step fills them.
        bean.setValidSdkInfoList(new ArrayList<AndroidScanResultBean.SdkInfo>());
        bean.setInvalidSdkInfoList(new ArrayList<AndroidScanResultBean.SdkInfo>());
        bean.setSearcFileResults(new ArrayList<AndroidScanResultBean.SearcFileResult>());
        bean.setSearchContentResults(new ArrayList<AndroidScanResultBean.SearcContentResult>());
        return bean;
    }

    /**
     * 扫描 apk 包，返回扫描结果文件路径；反编译失败时返回 null
     */
    public String scanApk(String filepath) throws IOException, InterruptedException {
        // Resetting first keeps findings from an earlier scan out of this one's result.
        currentResultBean = newResultBean();
        File apkFile = new File(filepath);
        // The apk's file name is appended directly to the temp dir string. For example, app.apk is
        // decoded into a directory named app.apk there.
        String destPath = DirManager.getInstance().getTempDir() + apkFile.getName();
        if (!decode(apkFile, destPath)) {
            loggerListener.updateLog("apktool decode failed: " + filepath);
            return null;
        }

        ManifestBean manifestBean;
        try {
            // A manifest that apktool can't read ends the scan with null. Exceptions of other
            // types propagate to the caller.
            manifestBean = ApkScannerHelper.checkManifest(destPath);
        } catch (AndrolibException e) {
            e.printStackTrace();
            return null;
        }
        currentResultBean.setManifestBean(manifestBean);
        currentResultBean.setPkgName(manifestBean.getPkgName());
        loggerListener.updateLog("scanning " + manifestBean.getPkgName());
        ApkScannerHelper.readYmlInfo(destPath);
        ApkScannerHelper.scanMainNet(destPath);
        ApkScannerHelper.scan(ApkScannerHelper.generateAndroidKeywordList(), destPath);
        currentResultBean.setSoFiles(ApkScannerHelper.checkSoFile(destPath));

        // true asks checkLogFile for the Android result path for this package. The JSON written
        // there replaces any earlier content.
        String resultPath = checkLogFile(true, manifestBean.getPkgName());
        MTUtils.overriteContentToFile(new File(resultPath), new Gson().toJson(currentResultBean));
        loggerListener.updateLog("scan result: " + resultPath);
        return resultPath;
    }

    /**
     * Runs apktool d into destPath (-f replaces an earlier decode); its output goes to the log.
     */
    private boolean decode(File apkFile, String destPath) throws IOException, InterruptedException {
        loggerListener.updateLog("apktool decoding " + apkFile.getAbsolutePath() + " to " + destPath);
        // Merging stderr into stdout lets one loop read all of apktool's output, so neither pipe
        // fills and blocks the process before waitFor.
        Process process = new ProcessBuilder(MTUtils.isWinOS() ? "apktool.bat" : "apktool", "d", "-f", "-o",
                destPath, apkFile.getAbsolutePath()).redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            loggerListener.updateLog(line);
        }
        // Success requires both exit code 0 and a decoded AndroidManifest.xml in destPath.
        return process.waitFor() == 0 && new File(destPath, "AndroidManifest.xml").exists();
    }

    public AndroidScanResultBean getCurrentResultBean() {
        return currentResultBean;
    }

    public void addValidAdInfo(AndroidScanResultBean.SdkInfo sdkInfo) {
        currentResultBean.getValidSdkInfoList().add(sdkInfo);
    }

    public void addinvalidAdInfo(AndroidScanResultBean.SdkInfo sdkInfo) {
        currentResultBean.getInvalidSdkInfoList().add(sdkInfo);
    }

    public void setTraceSdk(AndroidScanResultBean.SdkInfo sdkInfo) {
        // Copies only the version and key-class fields from the SdkInfo into a new trace bean,
        // which replaces any earlier one on the result.
        AndroidScanResultBean.AvidlyTraceSDK traceSDK = new AndroidScanResultBean.AvidlyTraceSDK();
        traceSDK.setVerName(sdkInfo.getVerName());
        traceSDK.setVerCode(sdkInfo.getVerCode());
        traceSDK.setMainKeyClassExisted(sdkInfo.isKeyClassExisted());
        currentResultBean.setTraceSDK(traceSDK);
    }

    /**
     * A path keyword's hit: its name, the keyword path that matched and the file found.
     */
    public void addSearchFile(AndroidScanResultBean.SdkInfo sdkInfo) {
        // The SdkInfo's name becomes the row's file name and its key-class flag becomes whether
        // the file was found, as ScanResultUI shows them.
        AndroidScanResultBean.SearcFileResult result = new AndroidScanResultBean.SearcFileResult();
        result.setFileName(sdkInfo.getName());
        result.setDescription(sdkInfo.getDescription());
        result.setFileAbsoultePath(sdkInfo.getFilePath());
        result.setFileExisted(sdkInfo.isKeyClassExisted());
        currentResultBean.getSearcFileResults().add(result);
    }

    public void addSearchContent(AndroidScanResultBean.SearcContentResult result) {
        currentResultBean.getSearcContentResults().add(result);
    }

    public void setPlatform(String platform) {
        currentResultBean.setPlatform(platform);
    }
}
