/*
 * Fills a text window with the details of one scan result, chosen by platform and by the item's
 * type. show clears the text and then sends Android items through initData to one formatter per
 * type. iOS items are handled inline, either as an app id report or as keyword matches. The app id
 * reports on both platforms parse the caller's extra string as JSON and compare the server's admob
 * app id with the one found in the app. They add an error line for each check that fails. Closing
 * the window notifies the registered OnFrameClosed listener.
 */
package com.test.rebuilttool;

import com.google.gson.Gson;
import com.test.rebuilttool.androidScanner.ColorConst;
import com.test.rebuilttool.androidScanner.Config;
import com.test.rebuilttool.beans.AndroidScanResultBean;
import com.test.rebuilttool.beans.AppinfoBean;
import com.test.rebuilttool.beans.ManifestBean;
import com.test.rebuilttool.beans.ScanResultListBean;
import com.test.rebuilttool.listener.OnFrameClosed;

import ralsaRo.beans.IosScanResultBean;
import ralsaRo.beans.RalsaRoKeywordBean;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ScanResultDetailUI implements WindowListener {
    private final JTextArea textArea;
    private JFrame jFrame = new JFrame("详细信息");
    private OnFrameClosed onFrameClosed;
    /**
     * The item being shown; each formatter casts its object to the class expected for the item's
     * type, and a mismatched pair throws ClassCastException.
     */
    private ScanResultListBean listBean;

    public ScanResultDetailUI() {
        jFrame.setLayout(null);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        int w = (int) dimension.getWidth();
        jFrame.setSize(520, 520);
        // The window is shifted 60 pixels right and down from the history window, so on a
        // 1920-pixel-wide screen it opens at (540, 60).
        jFrame.setLocation(w / 4 + 60, 60);
        jFrame.setMinimumSize(new Dimension(520, 520));
        jFrame.addWindowListener(this);

        textArea = new JTextArea();
        textArea.setLineWrap(true);
        textArea.setBackground(ColorConst.getLightGrayColor());
        textArea.setForeground(ColorConst.getLogTextBackgroundColor());

        JScrollPane jScrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The scroll pane fills the 520 by 520 frame; lines wrap, so the horizontal bar is never
        // shown.
        jScrollPane.setBounds(0, 0, jFrame.getWidth(), jFrame.getHeight());
        jFrame.add(jScrollPane);
    }

    /**
     * extra is cast to String on the paths that read it, so callers pass a String or null there. A
     * null listBean leaves the window open and empty.
     */
    public void show(ScanResultListBean listBean,boolean isAndroid,Object extra) {
        jFrame.pack();
        jFrame.setVisible(true);
        // Clearing first means an early return below leaves an empty window rather than the
        // previous item's text.
        textArea.setText("");
        if (listBean == null)
            return;
        this.listBean =listBean;
        if (isAndroid) {
            initData((String) extra);
        } else {
            // Any other iOS type is handled below as a keyword result.
            if (listBean.getType()== ScanResultListBean.ScanResultListBeanType.IOS_APPID){
                IosScanResultBean resultBean = (IosScanResultBean) listBean.getObject();
                String admobid = resultBean.getIpaInfoPlistResult().gADApplicationIdentifier;
                String applovinkey = resultBean.getIpaInfoPlistResult().appLovinSdkKey;
                String fbkey = resultBean.getIpaInfoPlistResult().facebookAppID;
                String fabric = resultBean.getIpaInfoPlistResult().fabricAPIKey;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("包名:").append(resultBean.getIpaInfoPlistResult().bundleIdentifier).append("\n");
                stringBuilder.append("appLovinSdkKey:").append(applovinkey).append("\n");
                stringBuilder.append("facebookAppID:").append(fbkey).append("\n");
                stringBuilder.append("fabricAPIKey:").append(fabric).append("\n");
                stringBuilder.append("client admob app id:").append(admobid).append("\n\n");
                // 权威返回结果
              String serverappd=getappidFomeInfo((String) extra);
                stringBuilder.append("server admob appid :").append(serverappd).append("\n");
                stringBuilder.append("**************************************").append("\n");
                // The checks run independently, so one report can hold several errors. Example: an
                // empty server id with client id "x" gives both the missing-server error and the
                // mismatch error.
                if ("".equals(serverappd)){
                    stringBuilder.append("\nerror:").append("没有查询到server admob appid ，请联系中台核对").append("\n");
                }

                if ("".equals(resultBean.getIpaInfoPlistResult().gADApplicationIdentifier)){
                    stringBuilder.append("\nerror:").append("客户端没有扫描到 admob appid ，请联系cp").append("\n");
                }
                // A null client id never equals the server string, so it always gives the mismatch
                // error; the empty-client check above fires only for an empty string.
                if (!serverappd.equals(resultBean.getIpaInfoPlistResult().gADApplicationIdentifier)){
                    stringBuilder.append("\nerror:").append("admob appid 错误，请联系中台核对").append("\n");
                }

                // A null key, or one not in the configured list, adds this error.
                if (!checkApplovinKey(resultBean.getIpaInfoPlistResult().appLovinSdkKey)){
                    stringBuilder.append("\nerror:").append("applovin sdk key非upltv账号下，请联系中台核对").append("\n");
                }

                stringBuilder.append("\n").append("接入Ironsource聚合时 applovin sdk key可以为null ").append("\n");
                textArea.setText(stringBuilder.toString());
                return;
            }


            // Only the first content string is shown, even when there are more.
            RalsaRoKeywordBean bean = (RalsaRoKeywordBean) listBean.getObject();
            if (bean == null)
                return;
            if (!bean.isExisted()) {
                textArea.setText("未扫描到任何关键字");
                return;
            }
            // An existing match with no content leaves the window empty.
            if (bean.getContent() == null || bean.getContent().size() == 0)
                return;
            textArea.setText(bean.getContent().get(0));
        }
    }

      /**
       * Returns an empty string when the input is empty, the response code is not 200 or the
       * answer holds no app id. A null argument makes fromJson return null, so it also yields an
       * empty string.
       */
      private  String getappidFomeInfo(String appinfo){
            if ("".equals(appinfo)){
                return  "";
            }
        Gson gson = new Gson();
        AppinfoBean infoBean = gson.fromJson(appinfo,AppinfoBean.class);
        if (infoBean == null || infoBean.getCode() != 200){
            return "";
        }
        if (infoBean.getData() == null || infoBean.getData().getApp_id() == null || infoBean.getData().getApp_id().isEmpty()){
            return "";
        }
        // Takes the first entry.
        return infoBean.getData().getApp_id().get(0).getApp_id();
    }

    /**
     * Types without a case leave the text that show cleared.
     */
    private void initData(String extra) {
        if (listBean == null)
            return;
        switch (listBean.getType()) {
            case PACKAGE:
            case ANDROID_APPID:
                setAppInfoText(extra);
                break;
            case PERMISSION:
                setPermissionText();
                break;
            case SEARCH_FILE:
                setFileSearch();
                break;
            case SEARCH_CONTENT:
                setContentSearch();
                break;
            case VALIDADS:
            case INVALIDADS:
                setAdText();
                break;
            case SOFILE:
                setSoText();
                break;
            default:
        }
    }

    private void setAdText() {
        StringBuilder stringBuilder = new StringBuilder();
        // Both ad types carry an SdkInfo, so one formatter serves both.
        AndroidScanResultBean.SdkInfo sdkInfo = (AndroidScanResultBean.SdkInfo) listBean.getObject();
        if (sdkInfo == null)
            return;
        stringBuilder.append("标识：" + sdkInfo.getName() + '\n');
        stringBuilder.append("版本：" + sdkInfo.getVerName() + '\n');
        stringBuilder.append("路径：" + sdkInfo.getFilePath() + '\n');
        textArea.setText(stringBuilder.toString());
    }

    /**
     * Expects the map to hold lists under both "v8" and "v7"; they are printed under the arm64-v8a
     * and armeabi-v7a headings, in that order.
     */
    private void setSoText() {
        StringBuilder stringBuilder = new StringBuilder();
        @SuppressWarnings("unchecked")
        Map<String, List<String>> map = (Map<String, List<String>>) listBean.getObject();
        if (map == null)
            return;
        stringBuilder.append("arm64-v8a:\n");
        for (String str : map.get("v8")) {
            stringBuilder.append(str + '\n');
        }
        stringBuilder.append("\narmeabi-v7a:\n");
        for (String str : map.get("v7")) {
            stringBuilder.append(str + '\n');
        }
        textArea.setText(stringBuilder.toString());
    }

    /**
     * Searches Config.applovinKeys one by one with exact, case-sensitive matching; a null key is
     * rejected before the loop.
     */
    private boolean checkApplovinKey(String key) {
        if (key == null)
            return false;
        for (String k : Config.applovinKeys) {
            if (key.equals(k))
                return true;
        }
        return false;
    }

    private void setAppInfoText(String extra) {
        // The server id is parsed before the bean checks, so it is computed even when a null bean
        // makes the method return with nothing shown.
        String serverappd=getappidFomeInfo(extra);
            StringBuilder stringBuilder = new StringBuilder();
            AndroidScanResultBean resultBean = (AndroidScanResultBean) listBean.getObject();
            if (resultBean == null)
                return;
            ManifestBean manifestBean = resultBean.getManifestBean();
            if (manifestBean == null)
                return;
            stringBuilder.append("包名:" + manifestBean.getPkgName() + '\n');
            // The APK file name is printed on its own line, with no label.
            stringBuilder.append(resultBean.getApkFileName() + '\n');
            stringBuilder.append("applovin sdk key:" + manifestBean.getApplovinKey() + '\n');
            stringBuilder.append("client admob app id:" + manifestBean.getAdmobAppId() + '\n');
            // 权威返回结果
            stringBuilder.append("server admob app id :").append(serverappd).append("\n");
            stringBuilder.append("******************************").append("\n");
            if ("".equals(serverappd)){
                stringBuilder.append("\nerror:").append("没有查询到server admob appid ，请联系中台核对").append("\n");
            }

        if ("".equals(manifestBean.getAdmobAppId())){
            stringBuilder.append("\nerror:").append("客户端没有扫描到 admob appid ，请联系cp").append("\n");
        }
        // Same rules as the iOS report: a null client id fails this check and appears as "null" in
        // the line printed above.
        if (!serverappd.equals(manifestBean.getAdmobAppId())){
            stringBuilder.append("\nerror:").append("admob appid 错误，请联系中台核对").append("\n");
        }

            if (!checkApplovinKey(manifestBean.getApplovinKey())){
                stringBuilder.append("\nerror:").append("applovin sdk key非upltv账号下，请联系中台核对").append("\n");
            }

            // The closing note is added whatever the checks found.
            stringBuilder.append("\n").append("接入Ironsource聚合时 applovin sdk key可以为null ").append("\n");
            textArea.setText(stringBuilder.toString());
    }

    private void setPermissionText() {
        StringBuilder stringBuilder = new StringBuilder();
        ManifestBean manifestBean = (ManifestBean) listBean.getObject();
        if (manifestBean == null)
            return;
        List<String> pers = manifestBean.getPermissions();
        if (pers == null)
            return;
        stringBuilder.append("所有权限 :\n");
        for (String p : pers) {
            stringBuilder.append(p + '\n');
        }
        stringBuilder.append("\n\n \u63d0\u793a：敏感权限扫描查看内容扫描项，可以在关键字表中添加新的敏感权限\n");
        textArea.setText(stringBuilder.toString());
    }

    private void setFileSearch() {
        StringBuilder stringBuilder = new StringBuilder();
        final AndroidScanResultBean.SearcFileResult result = (AndroidScanResultBean.SearcFileResult) listBean
                .getObject();
        if (result == null)
            return;
        stringBuilder.append("标识:" + result.getFileName() + '\n');
        stringBuilder.append("扫描路径:" + result.getDescription() + '\n');
        stringBuilder.append("匹配到路径:" + result.getFileAbsoultePath() + '\n');
        textArea.setText(stringBuilder.toString());
    }

    private void setContentSearch() {
        StringBuilder stringBuilder = new StringBuilder();
        final AndroidScanResultBean.SearcContentResult result = (AndroidScanResultBean.SearcContentResult) listBean
                .getObject();
        if (result == null)
            return;
        stringBuilder.append("标识:" + (result.getDescripton()) + '\n');
        stringBuilder.append("扫描内容:" + (result.getContent()) + '\n');
        stringBuilder.append("所在行:" + (result.getContent_line()) + '\n');
        stringBuilder.append("所在文件:" + result.getFileAbsoultePath() + '\n');
        textArea.setText(stringBuilder.toString());
    }

    /**
     * Set this before the user can close the window, because windowClosing calls the listener
     * without a check.
     */
    public void setOnFrameClosed(OnFrameClosed onFrameClosed) {
        this.onFrameClosed = onFrameClosed;
    }

    @Override
    public void windowOpened(WindowEvent e) {

    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Passes true on every close request, whether or not anything changed.
        onFrameClosed.onClosed(true);
    }

    /**
     * The remaining window events need no handling.
     */
    @Override
    public void windowClosed(WindowEvent e) {

    }

    @Override
    public void windowIconified(WindowEvent e) {

    }

    @Override
    public void windowDeiconified(WindowEvent e) {

    }

    @Override
    public void windowActivated(WindowEvent e) {

    }

    @Override
    public void windowDeactivated(WindowEvent e) {

    }
}
