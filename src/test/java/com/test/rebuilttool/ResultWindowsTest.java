/*
 * Checks the scan-result windows against result files that Gson writes as JSON into ScannHelper's
 * result directories. The fixtures from androidBean and iosBean feed three paths: ScanResultUI
 * turning a file into typed rows, ScanHistoryUI listing the files from MainUI.loadHistory and
 * opening one, and ScanResultDetailUI formatting the text of a row. The detail text is read back
 * through private fields by reflection. Windows are created and driven on the event thread and
 * found by title; closeWindows disposes them after each test, because waitForFrame returns the
 * first showing frame with a title and a leftover one could be picked up.
 */
package com.test.rebuilttool;

import com.google.gson.Gson;
import com.test.rebuilttool.androidScanner.Config;
import com.test.rebuilttool.beans.AdType;
import com.test.rebuilttool.beans.AndroidScanResultBean;
import com.test.rebuilttool.beans.ManifestBean;
import com.test.rebuilttool.beans.ScanResultListBean;
import com.test.rebuilttool.manager.ScannHelper;
import com.test.rebuilttool.utils.MTUtils;

import org.junit.After;
import org.junit.Test;

import ralsaRo.beans.IosScanResultBean;
import ralsaRo.beans.IpaInfoPlistResult;
import ralsaRo.beans.RalsaRoKeywordBean;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static com.test.rebuilttool.beans.ScanResultListBean.ScanResultListBeanType.*;
import static com.test.rebuilttool.SwingLookup.find;
import static com.test.rebuilttool.SwingLookup.paintSelected;
import static com.test.rebuilttool.SwingLookup.waitForFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ResultWindowsTest {
    /**
     * The client ad-app id placed in both fixtures; detailRulesForAppIds builds its server answers
     * around the same value.
     */
    private static final String ADMOB = "ca-app-pub-1~2";

    /**
     * An Android and an iOS result file become their rows; each kind of row shows its detail text,
     * and selecting a row in the shown window opens the detail window on it.
     */
    @Test
    public void resultWindowRowsAndDetails() throws Exception {
        // Empties the result directories first, so the rows and the history see only the files
        // this test writes.
        clearResults();
        // The package in the bean is com.demo whatever the file name holds, and the first-row
        // assertion reads it from the bean.
        File apk = writeResult(true, "com.demo_20261218-10-00-00", androidBean(Config.applovinKeys[0]));
        final ScanResultUI ui = new ScanResultUI();
        onEdt(new Runnable() {
            @Override
            public void run() {
                ui.show(apk, true);
            }
        });
        // The result window is titled with the result file's name, which is how waitForFrame tells
        // it apart from other windows.
        final JList<?> list = find(waitForFrame("扫描结果 " + apk.getName()), JList.class);
        List<ScanResultListBean> rows = rows(list);
        // One row per section of the Android result, in this fixed order: eight rows for this
        // fixture.
        assertEquals(Arrays.asList(PACKAGE, ANDROID_APPID, PERMISSION, VALIDADS, INVALIDADS, SEARCH_FILE,
                SEARCH_CONTENT, SOFILE), types(rows));
        assertEquals("com.demo", ((AndroidScanResultBean) rows.get(0).getObject()).getPkgName());

        // The app-id row shows the same text as the package row.
        assertEquals(detail(rows.get(0), true, ""), detail(rows.get(1), true, ""));
        assertTrue(detail(rows.get(2), true, "")
                .startsWith("所有权限 :\nandroid.permission.INTERNET\nandroid.permission.CAMERA\n"));
        // A valid-SDK row prints name, version and path; the invalid-ads row at index 4 is not
        // checked here.
        assertEquals("标识：AdMob\n版本：20.1.0\n路径：smali/com/google/Ads.smali\n", detail(rows.get(3), true, ""));
        assertEquals("标识:gdt\n扫描路径:腾讯广告\n匹配到路径:/x/assets/gdt.jar\n", detail(rows.get(5), true, ""));
        assertEquals("标识:敏感接口\n扫描内容:getDeviceId\n所在行:  invoke getDeviceId()\n所在文件:/x/A.smali\n",
                detail(rows.get(6), true, ""));
        // The so-map keys v8 and v7 are printed as arm64-v8a and armeabi-v7a, v8 first even though
        // the map is a HashMap, and each is followed by its libraries and a blank line.
        assertEquals("arm64-v8a:\nlibv8.so\n\narmeabi-v7a:\nliba.so\nlibb.so\n", detail(rows.get(7), true, ""));

        onEdt(new Runnable() {
            @Override
            public void run() {
                // Selecting index 3, the valid-ads row, opens the detail window; its text can
                // arrive later, hence the polling loop that follows.
                list.setSelectedIndex(3);
            }
        });
        JTextArea area = find(waitForFrame("详细信息"), JTextArea.class);
        for (int i = 0; i < 50 && !area.getText().contains("标识：AdMob"); i++) {
            Thread.sleep(100);
        }
        assertTrue(area.getText().startsWith("标识：AdMob\n版本：20.1.0"));
        // A repaint of the selected row does not show the details again.
        area.setText("kept");
        paintSelected(list, list.getSelectedValue());
        assertEquals("kept", area.getText());

        File ipa = writeResult(false, "com.ios_20261218-10-00-00", iosBean(Config.applovinKeys[0]));
        // With false, readResultList parses the file as an iOS result: one app-id row, then one
        // keyword row for each keyword in the bean's list.
        rows = ScanResultUI.readResultList(ipa, false);
        assertEquals(Arrays.asList(IOS_APPID, IOS_KEYWORD, IOS_KEYWORD), types(rows));
        assertEquals("com.ios", ((IosScanResultBean) rows.get(0).getObject()).getIpaInfoPlistResult().bundleIdentifier);
        // A found keyword prints its first content line; a keyword that was not found prints a
        // fixed not-found message, even though it has the same content.
        assertEquals("GADMobileAds line", detail(rows.get(1), false, ""));
        assertEquals("未扫描到任何关键字", detail(rows.get(2), false, ""));
    }

    /**
     * Result files of both platforms, two sharing a time, are listed once each, newest first, and
     * selecting one opens it in the result window.
     */
    @Test
    public void historyListsEachResultOnceNewestFirst() throws Exception {
        // Four files, two for each platform; two share a time stamp, so their relative order is
        // left open and checked only as a set.
        clearResults();
        writeResult(true, "com.a_20261218-10-00-00", androidBean("k"));
        writeResult(false, "com.b_20261218-10-00-00", iosBean("k"));
        // With an underscore inside the package part, the history must still show com.c_x, so the
        // package runs up to the last underscore.
        File newest = writeResult(true, "com.c_x_20261219-09-00-00", androidBean("k"));
        writeResult(false, "com.d_20261217-23-59-59", iosBean("k"));
        // loadHistory reads both result directories; the beans are shown on the event thread.
        final List<ScanHistoryUI.ScanHistoryBean> beans = MainUI.loadHistory();
        final ScanHistoryUI ui = new ScanHistoryUI();
        onEdt(new Runnable() {
            @Override
            public void run() {
                ui.show(beans);
            }
        });
        // The list is read from ScanHistoryUI's private jList field.
        final JList<?> list = (JList<?>) field(ui, "jList");
        List<String> names = new ArrayList<>();
        for (ScanHistoryUI.ScanHistoryBean b : ResultWindowsTest.<ScanHistoryUI.ScanHistoryBean>rows(list)) {
            names.add(b.getPkgName() + (b.isAndroid() ? " A " : " I ") + b.getTime());
        }
        assertEquals(4, names.size());
        assertEquals("com.c_x A 20261219-09-00-00", names.get(0));
        assertEquals(new HashSet<>(Arrays.asList("com.a A 20261218-10-00-00", "com.b I 20261218-10-00-00")),
                new HashSet<>(names.subList(1, 3)));
        assertEquals("com.d I 20261217-23-59-59", names.get(3));

        onEdt(new Runnable() {
            @Override
            public void run() {
                list.setSelectedIndex(0);
            }
        });
        JList<?> resultList = find(waitForFrame("扫描结果 " + newest.getName()), JList.class);
        // The model may still be empty when the window first shows, so the test waits up to about
        // five seconds for rows.
        for (int i = 0; i < 50 && resultList.getModel().getSize() == 0; i++) {
            Thread.sleep(100);
        }
        ScanResultListBean first = ResultWindowsTest.<ScanResultListBean>rows(resultList).get(0);
        assertEquals(PACKAGE, first.getType());
        assertEquals("com.demo", ((AndroidScanResultBean) first.getObject()).getPkgName());
        // A repaint of the selected row does not open and reload the result again.
        Object model = resultList.getModel();
        // The same model instance after the repaint shows that the result file was neither opened
        // nor loaded again.
        paintSelected(list, list.getSelectedValue());
        assertSame(model, resultList.getModel());
    }

    /**
     * The client AdMob id against the app-info answer and the AppLovin key against
     * Config.applovinKeys, for the Android package row and the iOS app-id row.
     */
    @Test
    public void detailRulesForAppIds() throws Exception {
        // Three server answers: code 200 with the same id, code 200 with another id, and code 500
        // with the same id.
        String match = "{\"code\":200,\"data\":{\"app_id\":[{\"app_id\":\"" + ADMOB + "\"}]}}";
        String other = "{\"code\":200,\"data\":{\"app_id\":[{\"app_id\":\"ca-app-pub-9~9\"}]}}";
        String failed = "{\"code\":500,\"data\":{\"app_id\":[{\"app_id\":\"" + ADMOB + "\"}]}}";
        // Each rule runs once for the Android package row and once for the iOS app-id row, with
        // the same expectations.
        for (boolean android : new boolean[]{true, false}) {
            // Config.applovinKeys[1] is a listed key, so only the ad-app id decides the outcome in
            // these cases.
            ScanResultListBean good = android
                    ? new ScanResultListBean(PACKAGE, androidBean(Config.applovinKeys[1]), "")
                    : new ScanResultListBean(IOS_APPID, iosBean(Config.applovinKeys[1]), "");
            String text = detail(good, android, match);
            assertTrue(text, text.contains(ADMOB) && !text.contains("error:"));
            text = detail(good, android, other);
            assertTrue(text, text.contains("admob appid 错误") && !text.contains("没有查询到server"));
            // A failed code, an empty answer, an answer without data and an empty id array all
            // count as no server id, giving both the not-found and the wrong-id messages.
            for (String extra : new String[]{failed, "", "{\"code\":200}", "{\"code\":200,\"data\":{\"app_id\":[]}}"}) {
                text = detail(good, android, extra);
                assertTrue(text, text.contains("没有查询到server admob appid") && text.contains("admob appid 错误"));
            }
            ScanResultListBean badKey = android
                    ? new ScanResultListBean(PACKAGE, androidBean("other"), "")
                    : new ScanResultListBean(IOS_APPID, iosBean("other"), "");
            // With a key outside Config.applovinKeys and a matching id, only the key message
            // appears.
            text = detail(badKey, android, match);
            assertTrue(text, text.contains("applovin sdk key非upltv账号下") && !text.contains("admob appid 错误"));
        }
    }

    @After
    public void closeWindows() throws Exception {
        // Two passes 200 ms apart, so a window that appears after the first pass, for example from
        // a queued selection event, is closed by the second.
        for (int pass = 0; pass < 2; pass++) {
            onEdt(new Runnable() {
                @Override
                public void run() {
                    // Only the titles these tests open are disposed; other frames are left alone.
                    for (Frame f : Frame.getFrames()) {
                        String t = f.getTitle();
                        if (t.startsWith("扫描结果") || t.equals("详细信息") || t.equals("扫描历史")) {
                            f.dispose();
                        }
                    }
                }
            });
            Thread.sleep(200);
        }
    }

    /**
     * The package and ad-app id are fixed and only the key varies; each list holds one entry, so
     * every row type has content to show.
     */
    private static AndroidScanResultBean androidBean(String applovinKey) {
        AndroidScanResultBean bean = new AndroidScanResultBean();
        bean.setPkgName("com.demo");
        ManifestBean manifest = new ManifestBean();
        manifest.setPkgName("com.demo");
        manifest.setAdmobAppId(ADMOB);
        manifest.setApplovinKey(applovinKey);
        manifest.setPermissions(Arrays.asList("android.permission.INTERNET", "android.permission.CAMERA"));
        bean.setManifestBean(manifest);
        bean.setValidSdkInfoList(Arrays.asList(sdk("AdMob", "20.1.0", "smali/com/google/Ads.smali")));
        bean.setInvalidSdkInfoList(Arrays.asList(sdk("BadAd", null, null)));
        AndroidScanResultBean.SearcFileResult file = new AndroidScanResultBean.SearcFileResult();
        file.setFileName("gdt");
        file.setDescription("腾讯广告");
        file.setFileAbsoultePath("/x/assets/gdt.jar");
        file.setFileExisted(true);
        bean.setSearcFileResults(Arrays.asList(file));
        AndroidScanResultBean.SearcContentResult content = new AndroidScanResultBean.SearcContentResult();
        content.setDescripton("敏感接口");
        content.setContent("getDeviceId");
        content.setContent_line("  invoke getDeviceId()");
        content.setFileAbsoultePath("/x/A.smali");
        bean.setSearchContentResults(Arrays.asList(content));
        Map<String, List<String>> so = new HashMap<>();
        so.put("v7", Arrays.asList("liba.so", "libb.so"));
        so.put("v8", Arrays.asList("libv8.so"));
        bean.setSoFiles(so);
        return bean;
    }

    private static AndroidScanResultBean.SdkInfo sdk(String name, String ver, String path) {
        AndroidScanResultBean.SdkInfo info = new AndroidScanResultBean.SdkInfo();
        info.setName(name);
        info.setVerName(ver);
        info.setFilePath(path);
        // keyClassExisted follows whether a version was given, so the null-version entry counts as
        // absent.
        info.setKeyClassExisted(ver != null);
        return info;
    }

    private static IosScanResultBean iosBean(String applovinKey) {
        IosScanResultBean bean = new IosScanResultBean();
        IpaInfoPlistResult plist = new IpaInfoPlistResult();
        plist.bundleIdentifier = "com.ios";
        plist.gADApplicationIdentifier = ADMOB;
        plist.appLovinSdkKey = applovinKey;
        bean.setIpaInfoPlistResult(plist);
        // One keyword found and one not, so the two iOS keyword rows cover both detail texts.
        bean.setList(Arrays.asList(keyword("GoogleMobileAds", true), keyword("Bad", false)));
        return bean;
    }

    private static RalsaRoKeywordBean keyword(String name, boolean existed) {
        RalsaRoKeywordBean k = new RalsaRoKeywordBean();
        k.setName(name);
        k.setAdType(AdType.VALID_AD);
        k.setContent(Arrays.asList("GADMobileAds line", "second"));
        k.setExisted(existed);
        return k;
    }

    /**
     * Deletes the parent of the Android result directory; the history test expects exactly four
     * entries afterwards, so the iOS results must also lie under this parent.
     */
    private static void clearResults() {
        MTUtils.deleteDir(new File(ScannHelper.getResultDir(true)).getParentFile());
    }

    /**
     * Writes the bean as JSON to name.json in the platform's result directory, creating the
     * directory first; the name carries the package and time that the history list shows.
     */
    private static File writeResult(boolean android, String name, Object bean) {
        File file = new File(ScannHelper.getResultDir(android), name + ".json");
        file.getParentFile().mkdirs();
        assertTrue(MTUtils.overriteContentToFile(file, new Gson().toJson(bean)));
        return file;
    }

    /**
     * The text ScanResultDetailUI shows for a row; its window is disposed.
     */
    private static String detail(final ScanResultListBean row, final boolean android, final String extra)
            throws Exception {
        // A one-element array carries the text out of the anonymous Runnable, which cannot assign
        // to a local variable; invokeAndWait returns only after run has set it.
        final String[] text = new String[1];
        onEdt(new Runnable() {
            @Override
            public void run() {
                ScanResultDetailUI ui = new ScanResultDetailUI();
                ui.show(row, android, extra);
                // textArea and jFrame are private fields of ScanResultDetailUI; the frame is
                // disposed so that repeated calls do not pile up windows.
                text[0] = ((JTextArea) field(ui, "textArea")).getText();
                ((JFrame) field(ui, "jFrame")).dispose();
            }
        });
        return text[0];
    }

    /**
     * Copies the model's elements in order; the cast is unchecked, so a wrong T fails only where
     * an element is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(JList<?> list) {
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            rows.add((T) list.getModel().getElementAt(i));
        }
        return rows;
    }

    private static List<ScanResultListBean.ScanResultListBeanType> types(List<ScanResultListBean> rows) {
        List<ScanResultListBean.ScanResultListBeanType> types = new ArrayList<>();
        for (ScanResultListBean row : rows) {
            types.add(row.getType());
        }
        return types;
    }

    /**
     * Reads a field declared by the object's own class, not an inherited one; a missing name
     * becomes an IllegalStateException.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs r on the event thread and waits; an exception thrown there comes back wrapped in an
     * InvocationTargetException.
     */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }


}
