/*
 * Exercises the Android scanner end to end and, on hand-made folder trees, through the static
 * steps of ApkScannerHelper. The end-to-end test builds an apk with the apktool command, resets
 * the default keywords through MainUI, runs AndroidScanHelper.scanApk and reads the written JSON
 * back with Gson. The step tests call scanMainNet, scanContent and scanVersion directly. Because
 * these append to the current result bean of the singleton, the helpers compare list sizes before
 * and after instead of expecting empty lists. Files are written as UTF-8 under a TemporaryFolder,
 * which JUnit deletes after each test.
 */
package com.test.rebuilttool.androidScanner;

import com.google.gson.Gson;
import com.test.rebuilttool.MainUI;
import com.test.rebuilttool.beans.AndroidScanKeyWord;
import com.test.rebuilttool.beans.AndroidScanResultBean;
import com.test.rebuilttool.beans.AndroidScanResultBean.SdkInfo;
import com.test.rebuilttool.beans.AndroidScanResultBean.SearcContentResult;
import com.test.rebuilttool.beans.ManifestBean;
import com.test.rebuilttool.manager.ScannHelper;
import com.test.rebuilttool.utils.MTUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AndroidScanTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a real apk with apktool b, resets the keyword file and scans it as MainUI does.
     */
    @Test
    public void scanApkWritesResultOfBuiltApk() throws Exception {
        // apktool b takes a decoded layout: the manifest, res and smali folders, and apktool.yml.
        File src = tmp.newFolder("src");
        // Two permissions, an ad-app id and a key as meta-data, and a network security config;
        // MainActivity is declared after another activity, so the main one must be found by its
        // MAIN action rather than by position.
        write(src, "AndroidManifest.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.demo.app\">\n"
                + "<uses-permission android:name=\"android.permission.INTERNET\"/>\n"
                + "<uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\"/>\n"
                + "<application android:label=\"demo\" android:networkSecurityConfig=\"@xml/nsc\">\n"
                + "<meta-data android:name=\"com.google.android.gms.ads.APPLICATION_ID\" android:value=\"ca-app-pub-1~2\"/>\n"
                + "<meta-data android:name=\"applovin.sdk.key\" android:value=\"KEY123\"/>\n"
                + "<activity android:name=\"com.demo.app.Other\"/>\n"
                + "<activity android:name=\"com.demo.app.MainActivity\"><intent-filter>"
                + "<action android:name=\"android.intent.action.MAIN\"/></intent-filter></activity>\n"
                + "</application></manifest>\n");
        write(src, "res/xml/nsc.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><network-security-config/>\n");
        // apktool.yml supplies the SDK and version values that the scan copies into the result.
        write(src, "apktool.yml", "version: 2.7.0\napkFileName: demo.apk\nisFrameworkApk: false\n"
                + "usesFramework:\n  ids:\n  - 1\nsdkInfo:\n  minSdkVersion: '21'\n  targetSdkVersion: '30'\n"
                + "packageInfo:\n  forcedPackageId: '127'\nversionInfo:\n  versionCode: '7'\n  versionName: 1.2.3\n"
                + "doNotCompress:\n- resources.arsc\n");
        // The line that the default content keywords should match; the hit must report its trimmed
        // text.
        String androidId = "    const-string v0, \"Settings.Secure.ANDROID_ID\"\n";
        String method = ".method public static id()Ljava/lang/String;\n    .registers 1\n" + androidId
                + "    return-object v0\n.end method\n";
        smali(src, "com/demo/app/MainActivity.smali", "");
        smali(src, "com/demo/app/Ids.smali", method);
        // the same hit inside an ad SDK folder is skipped: default content keywords ignore ad libs
        smali(src, "com/vungle/warren/Vungle.smali", method);
        // A BuildConfig with VERSION_NAME inside the SDK folder supplies the version reported for
        // that SDK.
        smali(src, "com/vungle/warren/BuildConfig.smali", versionField("VERSION_NAME", "6.4.0"));
        smali(src, "com/uparpu/api/UpArpuSDK.smali", "");
        smali(src, "com/mintegral/msdk/pluginFramework/PluginService.smali", "");
        smali(src, "com/aly/analysis/analysiscore/BuildConfig.smali", versionField("VERSION_NAME", "1.1"));
        // Native libraries in two ABI folders, which the result groups under the keys v7 and v8.
        write(src, "lib/armeabi-v7a/liba.so", "7");
        write(src, "lib/arm64-v8a/libb.so", "8");
        File apk = new File(tmp.getRoot(), "scantest.apk");
        // The build output goes to build.log; start throws if apktool is not on the PATH, and a
        // non-zero exit fails the test.
        Process build = new ProcessBuilder("apktool", "b", src.getAbsolutePath(), "-o", apk.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "build.log")).start();
        assertEquals(0, build.waitFor());

        // resetAndroidKeywords is reached by reflection and must return true.
        Method reset = MainUI.class.getDeclaredMethod("resetAndroidKeywords");
        reset.setAccessible(true);
        assertEquals(true, reset.invoke(null));
        String resultPath = AndroidScanHelper.getInstance().scanApk(apk.getAbsolutePath());
        // The result name is the package, an underscore, eight digits, then three two-digit
        // groups.
        assertTrue(new File(resultPath).getName().matches("com\\.demo\\.app_\\d{8}-\\d{2}-\\d{2}-\\d{2}\\.json"));
        AndroidScanResultBean bean = new Gson().fromJson(MTUtils.readStrFromFile(new File(resultPath)),
                AndroidScanResultBean.class);

        assertEquals("com.demo.app", bean.getPkgName());
        ManifestBean manifest = bean.getManifestBean();
        assertEquals("com.demo.app", manifest.getPkgName());
        assertEquals(Arrays.asList("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"),
                manifest.getPermissions());
        assertEquals("ca-app-pub-1~2", manifest.getAdmobAppId());
        assertEquals("KEY123", manifest.getApplovinKey());
        assertEquals("com.demo.app.MainActivity", manifest.getMainActivityName());
        assertTrue(manifest.isNetWorkSecurityConfigured());
        // The apktool.yml lines are stored whole, key included, and apkFileName holds the built
        // file's name rather than the value written into the source.
        assertEquals("apkFileName: scantest.apk", bean.getApkFileName().trim());
        assertEquals("minSdkVersion: '21'", bean.getMinSdkVersion().trim());
        assertEquals("targetSdkVersion: '30'", bean.getTargetSdkVersion().trim());
        assertEquals("versionCode: '7'", bean.getVersionCode().trim());
        assertEquals("versionName: 1.2.3", bean.getVersionName().trim());
        assertNull(bean.getMainIntergration());

        // Found through its folder and given a version from its BuildConfig, yet not marked as the
        // main integration.
        SdkInfo vungle = find(bean.getValidSdkInfoList(), "Vungle");
        assertTrue(vungle.isKeyClassExisted());
        assertFalse(vungle.isMainIntegration());
        assertEquals("6.4.0", vungle.getVerName());
        // An entry stays in the valid list even when its key class is absent.
        assertFalse(find(bean.getValidSdkInfoList(), "Admob").isKeyClassExisted());
        SdkInfo invalid = null;
        // At most one invalid entry may report its key class; its description is the folder, and
        // its path ends at that folder under smali.
        for (SdkInfo info : bean.getInvalidSdkInfoList()) {
            if (info.isKeyClassExisted()) {
                assertNull("only one invalid ad is present", invalid);
                invalid = info;
            }
        }
        assertEquals("com/uparpu/api/", invalid.getDescription());
        assertTrue(invalid.getFilePath().endsWith(path("smali/com/uparpu/api")));
        // Among the file-search entries, only the PluginService file is expected to exist.
        int fileHits = 0;
        for (AndroidScanResultBean.SearcFileResult r : bean.getSearcFileResults()) {
            if (r.isFileExisted()) {
                fileHits++;
                assertEquals("com/mintegral/msdk/pluginFramework/PluginService.smali", r.getDescription());
            }
        }
        assertEquals(1, fileHits);
        // The BuildConfig under com/aly/analysis/analysiscore gives traceSDK its key class and its
        // version.
        assertTrue(bean.getTraceSDK().isMainKeyClassExisted());
        assertEquals("1.1", bean.getTraceSDK().getVerName());

        // There must be exactly one ANDROID_ID hit: the copy under the ad SDK folder is skipped
        // and MainActivity has no such line.
        SearcContentResult hit = null;
        for (SearcContentResult r : bean.getSearcContentResults()) {
            if ("ANDROID_ID".equals(r.getDescripton())) {
                assertNull("one ANDROID_ID hit only", hit);
                hit = r;
            }
        }
        assertEquals("Settings.Secure.ANDROID_ID", hit.getContent());
        assertEquals(androidId.trim(), hit.getContent_line().trim());
        assertTrue(hit.getFileAbsoultePath().endsWith(path("smali/com/demo/app/Ids.smali")));
        // The so files are grouped by ABI folder, one list for each.
        assertEquals(Collections.singletonList("liba.so"), bean.getSoFiles().get("v7"));
        assertEquals(Collections.singletonList("libb.so"), bean.getSoFiles().get("v8"));
    }

    @Test
    public void undecodableApkEndsWithoutResult() throws Exception {
        // A file that is not a zip makes scanApk return null and write no result, which the
        // unchanged entry count confirms.
        File bad = write(tmp.getRoot(), "notzip.apk", "plain text, not a zip");
        File resultDir = new File(ScannHelper.getResultDir(true));
        int before = count(resultDir);
        assertNull(AndroidScanHelper.getInstance().scanApk(bad.getAbsolutePath()));
        assertEquals(before, count(resultDir));
    }

    /**
     * MS over MoPub over OpenUp over UPLTV; IronSource only with its adapters and no AppLovin
     * adapter, MAX with an AppLovin adapter. Each step removes the winner of the one before.
     */
    @Test
    public void mainNetworkPriority() throws Exception {
        // Every candidate is present at first; the two files under com/mopub go in smali_classes2,
        // so a secondary smali folder must be searched as well.
        File d = tmp.newFolder("main");
        String dest = d.getAbsolutePath();
        write(d, "smali/" + AndroidAdConst.msSdk, versionField("VERSION_NAME", "1.0.0")
                + versionField("FLAVOR", "gp"));
        write(d, "smali_classes2/" + AndroidAdConst.mopubSdk513, "");
        write(d, "smali_classes2/" + AndroidAdConst.mopubSdk513ver, versionField("VERSION_NAME", "5.13.0"));
        write(d, "smali/" + AndroidAdConst.openupSdk, versionField("VERSION_NAME", "2.0"));
        write(d, "smali/" + AndroidAdConst.upSdk, versionField("VERSION_NAME", "3.0"));
        write(d, "smali/" + AndroidAdConst.ironsourceSdk, versionField("VERSION_NAME", "7.0"));
        write(d, "smali/com/ironsource/adapters/admob/A.smali", "");

        // The live list of the singleton's bean, which mainNet appends to.
        List<SdkInfo> list = AndroidScanHelper.getInstance().getCurrentResultBean().getValidSdkInfoList();
        // The first scan adds two entries: the main one at the old size, and then the next-ranked
        // one, read from the end of the list and marked as not main.
        SdkInfo ms = mainNet(dest, 2);
        assertMain(ms, AndroidAdConst.MS_NET, "1.0.0");
        // The FLAVOR field beside the version sets the result's platform.
        assertEquals("gp", AndroidScanHelper.getInstance().getCurrentResultBean().getPlatform());
        SdkInfo mopub = list.get(list.size() - 1);
        assertEquals(AndroidAdConst.MOPUB_NET, mopub.getName());
        assertFalse(mopub.isMainIntegration());
        assertTrue(mopub.isKeyClassExisted());
        assertEquals("5.13.0", mopub.getVerName());

        // Each delete removes the current winner's folder, and each scan is expected to add
        // exactly one entry.
        delete(d, "smali/com/mss");
        assertMain(mainNet(dest, 1), AndroidAdConst.MOPUB_NET, "5.13.0");
        delete(d, "smali_classes2/com/mopub");
        assertMain(mainNet(dest, 1), AndroidAdConst.OPENUP_NET, "2.0");
        delete(d, "smali/com/openup");
        assertMain(mainNet(dest, 1), AndroidAdConst.UPLTV_NET, "3.0");
        delete(d, "smali/com/up");
        assertMain(mainNet(dest, 1), AndroidAdConst.IronSource_NET, "7.0");
        // With an adapter under com/applovin/mediation/adapters, MAX_NET wins over IronSource_NET
        // and gets a fixed version text instead of one read from a file.
        write(d, "smali/com/applovin/mediation/adapters/google/B.smali", "");
        assertMain(mainNet(dest, 1), AndroidAdConst.MAX_NET, "版本参见Applovin 联盟");
        // With neither adapter folder left, scanMainNet adds nothing, even though the IronSource
        // key class is still present.
        delete(d, "smali/com/applovin");
        delete(d, "smali/com/ironsource/adapters");
        mainNet(dest, 0);
    }

    /**
     * isIgnoreAdLib skips com/<ad name>/, isIgnoreSystemLib skips android/ folders; only smali
     * folders and the root manifest are read, case-insensitively, first matching line per file.
     */
    @Test
    public void contentKeywordIgnoreFlags() throws Exception {
        File d = tmp.newFolder("content");
        // The second line matches regardless of case; the third also matches, but each file
        // reports only its first hit, which contentHits checks.
        String text = "nothing here\n    sget-object v0, Settings.Secure.ANDROID_ID\n second settings.secure.android_id\n";
        // Six files: in an ad SDK folder, under android/, in a secondary smali folder, under org/
        // with an ad name, the root manifest, and a res file that is never read.
        write(d, "smali/com/vungle/warren/A.smali", text);
        write(d, "smali/android/support/B.smali", text);
        write(d, "smali_classes2/com/demo/C.smali", text);
        write(d, "smali/org/vungle/D.smali", text);
        write(d, "AndroidManifest.xml", text);
        write(d, "res/values/E.xml", text);

        // Ignoring system libraries drops B.smali; D.smali stays because only com/<name>/ counts
        // as an ad folder.
        assertEquals(new TreeSet<>(Arrays.asList("A.smali", "AndroidManifest.xml", "C.smali", "D.smali")),
                contentHits(d, false, true));
        assertEquals(new TreeSet<>(Arrays.asList("AndroidManifest.xml", "B.smali", "C.smali", "D.smali")),
                contentHits(d, true, false));
        // With no flags, all five readable files match and E.xml under res is still skipped.
        assertEquals(5, contentHits(d, false, false).size());
    }

    @Test
    public void versionLookups() throws Exception {
        File d = tmp.newFolder("ver");
        String dest = d.getAbsolutePath();
        // getVerPathFromTag gives the class paths that hold a tag's version; the first one is
        // used.
        String vungle = AndroidAdConst.getVerPathFromTag("Vungle")[0];
        // A string field placed before VERSION_NAME checks that the version is picked by field
        // name, not as the first string.
        write(d, "smali/" + vungle, ".field public static final APPLICATION_ID:Ljava/lang/String; = \"x\"\n"
                + versionField("VERSION_NAME", "6.4.0"));
        assertEquals("6.4.0", ApkScannerHelper.scanVersion("Vungle", vungle, dest));

        // IronSource's version class lies beside the matched key class
        String iron = AndroidAdConst.getVerPathFromTag(AndroidAdConst.IRONSOURCE_AD, AndroidAdConst.ironsourceSdk2)[0];
        assertEquals("com/ironsource/sdk/utils/IronSourceUtils.smali", iron);
        // The version class sits in smali_classes2 and uses a VERSION field, so both that folder
        // and that field name must be searched.
        write(d, "smali_classes2/" + iron, ".field private static final VERSION:Ljava/lang/String; = \"7.1.0\"\n");
        assertEquals("7.1.0", ApkScannerHelper.scanVersion(AndroidAdConst.IRONSOURCE_AD, iron, dest));
        String mtg = AndroidAdConst.getVerPathFromTag(AndroidAdConst.MINTEGRAL_AD)[0];
        // The stored value is returned as written, prefix included.
        write(d, "smali/" + mtg, ".field public static final SDK_VERSION:Ljava/lang/String; = \"MAL_10.1.0\"\n");
        assertEquals("MAL_10.1.0", ApkScannerHelper.scanVersion(AndroidAdConst.MINTEGRAL_AD, mtg, dest));

        String af = AndroidAdConst.getVerPathFromTag("AppsFlyer")[0];
        write(d, "smali/" + af, versionField("AF_SDK_VERSION", "5.4.1"));
        assertEquals("5.4.1", ApkScannerHelper.scanVersion("AppsFlyer", af, dest));
        // readVerFromBuildCfg takes a file path directly; when both fields are present,
        // VERSION_NAME is returned.
        File af2 = write(d, "other/com/appsflyer/BuildConfig.smali", versionField("AF_SDK_VERSION", "5.4.1")
                + versionField("VERSION_NAME", "6.0.0"));
        assertEquals("6.0.0", ApkScannerHelper.readVerFromBuildCfg(af2.getAbsolutePath()));

        // a class other than BuildConfig: first const-string v0 that holds a digit
        write(d, "smali/com/tapjoy/TapjoyVersion.smali", "    const-string v0, \"tapjoy\"\n"
                + "    const-string v0, \"12.4.0\"\n");
        assertEquals("12.4.0", ApkScannerHelper.scanVersion("Tapjoy", "com/tapjoy/TapjoyVersion.smali", dest));

        // A version file that is missing yields an empty string, not null.
        assertEquals("", ApkScannerHelper.scanVersion("Unity", AndroidAdConst.getVerPathFromTag("Unity")[0], dest));
        assertEquals("", ApkScannerHelper.scanVersion(AndroidAdConst.IRONSOURCE_AD,
                AndroidAdConst.getVerPathFromTag(AndroidAdConst.IRONSOURCE_AD)[0], dest));
    }

    /**
     * Runs scanMainNet and asserts that exactly the given number of entries was appended; returns
     * the first new entry, which is the winner, or null when none was expected.
     */
    private static SdkInfo mainNet(String dest, int added) {
        List<SdkInfo> list = AndroidScanHelper.getInstance().getCurrentResultBean().getValidSdkInfoList();
        int before = list.size();
        ApkScannerHelper.scanMainNet(dest);
        assertEquals(before + added, list.size());
        return added == 0 ? null : list.get(before);
    }

    /**
     * The entry must carry the name, the main flag and the version, and the bean's
     * main-integration field must hold the same name.
     */
    private static void assertMain(SdkInfo info, String name, String ver) {
        assertEquals(name, info.getName());
        assertTrue(info.isMainIntegration());
        assertEquals(ver, info.getVerName());
        assertEquals(name, AndroidScanHelper.getInstance().getCurrentResultBean().getMainIntergration());
    }

    /**
     * Runs one content keyword over dir and returns the names of the files hit by this call only;
     * the set's size must equal the number of new entries, so no file may be reported twice.
     */
    private static Set<String> contentHits(File dir, boolean ignoreAdLib, boolean ignoreSystemLib) {
        AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
        keyWord.setName("K");
        // The keyword's case differs from the case in the files, so matching must ignore case; the
        // keyword's own text, not the matched text, is stored as the content.
        keyWord.setContent(Collections.singletonList("settings.secure.ANDROID_ID"));
        keyWord.setIgnoreAdLib(ignoreAdLib);
        keyWord.setIgnoreSystemLib(ignoreSystemLib);
        List<SearcContentResult> results = AndroidScanHelper.getInstance().getCurrentResultBean()
                .getSearcContentResults();
        int before = results.size();
        ApkScannerHelper.scanContent(keyWord, dir.getAbsolutePath());
        Set<String> names = new TreeSet<>();
        for (SearcContentResult r : results.subList(before, results.size())) {
            names.add(new File(r.getFileAbsoultePath()).getName());
            assertEquals("K", r.getDescripton());
            assertEquals("settings.secure.ANDROID_ID", r.getContent());
            assertEquals("    sget-object v0, Settings.Secure.ANDROID_ID", r.getContent_line());
            assertTrue(r.isContentExisted());
        }
        assertEquals(results.size() - before, names.size());
        return names;
    }

    /**
     * Looks an entry up by exact name and fails the test when it is absent.
     */
    private static SdkInfo find(List<SdkInfo> list, String name) {
        for (SdkInfo info : list) {
            if (name.equals(info.getName())) {
                return info;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /**
     * Builds one static string field line in the form scanVersion reads.
     */
    private static String versionField(String name, String value) {
        return ".field public static final " + name + ":Ljava/lang/String; = \"" + value + "\"\n";
    }

    /**
     * Writes the body under smali/ behind a class header whose name is the path without .smali.
     */
    private static void smali(File root, String path, String body) throws Exception {
        write(root, "smali/" + path, ".class public L" + path.substring(0, path.length() - ".smali".length())
                + ";\n.super Ljava/lang/Object;\n" + body);
    }

    private static File write(File root, String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static void delete(File root, String path) {
        assertTrue(MTUtils.deleteDir(new File(root, path)));
    }

    private static int count(File dir) {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /**
     * Converts the slashes so that endsWith also works with the platform's separator on Windows.
     */
    private static String path(String slashed) {
        return slashed.replace("/", File.separator);
    }
}
