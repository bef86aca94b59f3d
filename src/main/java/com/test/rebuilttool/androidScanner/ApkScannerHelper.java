/*
 * Scans a folder produced by apktool from an APK and writes what it finds into the shared
 * AndroidScanHelper singleton. It reads manifest and apktool.yml lines by substring match and cuts
 * values out at fixed offsets. An SDK counts as present when a relative class path exists under a
 * top-level smali directory. Its version comes from the first matching string constant in a
 * BuildConfig or version smali file. scanMainNet picks at most one main mediation network in a
 * fixed priority order, while scanAdnetworks and scan report every keyword entry, built by
 * generateScanBean or loaded by generateAndroidKeywordList.
 */
package com.test.rebuilttool.androidScanner;

import brut.androlib.AndrolibException;

import com.google.gson.Gson;
import com.test.rebuilttool.beans.AdType;
import com.test.rebuilttool.beans.AndroidScanKewordList;
import com.test.rebuilttool.beans.AndroidScanKeyWord;
import com.test.rebuilttool.beans.AndroidScanResultBean;
import com.test.rebuilttool.beans.InvalidAds;
import com.test.rebuilttool.beans.ManifestBean;
import com.test.rebuilttool.beans.ScanType;
import com.test.rebuilttool.manager.DirManager;
import com.test.rebuilttool.utils.MTUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Only static helpers with no fields; everything found goes into AndroidScanHelper.getInstance(),
 * so results from several scans build up in whatever current result bean that instance holds.
 */
public class ApkScannerHelper {

    /**
     * The offset 9 skips the 8 characters of package= plus the opening quote, so a line holding
     * package="com.a.b" yields com.a.b; the caller passes only lines that contain package=.
     */
    public static String parsePkgName(String line) {
        int startIndex = line.indexOf("package=");
        String sub = line.substring(startIndex + 9);
        return sub.substring(0, sub.indexOf("\""));
    }

    /**
     * The marker is 21 characters long and 22 also skips the opening quote, so
     * VERSION_NAME:Ljava/lang/String; = "6.5.0" yields 6.5.0. A line with no closing quote makes
     * substring throw StringIndexOutOfBoundsException, which the file-reading callers catch.
     */
    public static String parseBuildVer(String line) {
        int startIndex = line.indexOf("Ljava/lang/String; = ");
        String sub = line.substring(startIndex+22);
        return sub.substring(0, sub.indexOf("\""));
    }

    /**
     * The marker const-string v0, is 17 characters long and 18 also skips the quote, so
     * const-string v0, "5.0.0" yields 5.0.0.
     */
    public static String parseMethodVer(String line) {
        int startIndex = line.indexOf("const-string v0, ");
        String sub = line.substring(startIndex + 18);
        return sub.substring(0, sub.indexOf("\""));
    }

    public static String parseIronSourceVer(String line) {
        // takes the first quoted value, e.g. .field private static final VERSION:Ljava/lang/String; = "7.1.0"
        int startIndex = line.indexOf("\"");
        // If the line has no quote, indexOf returns -1 and the sub below is the whole line; the
        // search for a closing quote then also gives -1 and substring throws.
        String sub = line.substring(startIndex + 1);
        return sub.substring(0, sub.indexOf("\""));


    }

    /**
     * Looks in each direct child of smaliPath whose name contains smali (smali, smali_classes2 and
     * so on), so classes split across dex folders are still found. classPath is joined as given,
     * with no separator conversion, unlike checkFileOrDirExisted.
     */
    public static boolean checkClassExist(String smaliPath, String classPath) {
        if (!smaliPath.endsWith(File.separator)) {
            smaliPath = smaliPath + File.separator;
        }
        File smaliDir = new File(smaliPath);
        File[] files = smaliDir.listFiles();

        // listFiles returns null when smaliPath is missing or can't be listed; the empty array
        // turns that into a plain false.
        for (File d : files != null ? files : new File[0]) {
            if (d.getName().contains("smali")) {
                String p = d.getAbsolutePath();
                if (!p.endsWith(File.separator)) {
                    p = p + File.separator;
                }
                File file = new File(p + classPath);
                if (file.exists()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same search as checkClassExist, but returns the absolute path of the first smali folder that
     * holds the file. It returns an empty string when none does, so callers that open that path
     * get a missing-file result.
     */
    public static String findPathFileWithName(String smaliPath, String name) {
        if (!smaliPath.endsWith(File.separator)) {
            smaliPath = smaliPath + File.separator;
        }
        File smaliDir = new File(smaliPath);
        File[] files = smaliDir.listFiles();

        for (File d : files != null ? files : new File[0]) {
            if (d.getName().contains("smali")) {
                String p = d.getAbsolutePath();
                if (!p.endsWith(File.separator)) {
                    p = p + File.separator;
                }
                File file = new File(p + name);
                if (file.exists()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return "";
    }

    public static boolean checkIronsourceSDK(String smaliPath) {
        // The two IronSource class paths are alternatives; either one is enough.
        return checkClassExist(smaliPath, AndroidAdConst.ironsourceSdk) || checkClassExist(smaliPath, AndroidAdConst.ironsourceSdk2);

    }


    public static boolean checkUpltv(String smaliPath) {
        return checkClassExist(smaliPath, AndroidAdConst.upSdk);
    }

    public static boolean checkOpenUp(String smaliPath) {
        return checkClassExist(smaliPath, AndroidAdConst.openupSdk);
    }

    public static boolean checkMs(String smaliPath) {
        return checkClassExist(smaliPath, AndroidAdConst.msSdk) || checkClassExist(smaliPath, AndroidAdConst.msSdk2);
    }

    public static boolean checkMopub(String smaliPath) {
        // The three MoPub class paths are tried in order and any one of them counts; the version
        // readers in scanMainNet use a matching chain of version files.
        if (checkClassExist(smaliPath, AndroidAdConst.mopubSdk)) {
            return true;
        } else if (checkClassExist(smaliPath, AndroidAdConst.mopubRwSdk)) {
            return true;
        } else return checkClassExist(smaliPath, AndroidAdConst.mopubSdk513);
    }

    public static String readVerFromBuildCfg(String path) {
        // The whole path is tested for appsflyer. For such files, VERSION_NAME is preferred and
        // AF_SDK_VERSION is used only when VERSION_NAME gives an empty result.
        if (path.contains("appsflyer")) {
            String ver1 = readVerFromBuildCfg(path, "VERSION_NAME:Ljava/lang/String; = ", true);
            String ver2 = readVerFromBuildCfg(path, "AF_SDK_VERSION:Ljava/lang/String; = ", true);
            if (ver1 == null || ver1.equals("")) {
                return ver2;
            }
            return ver1;
        }
        return readVerFromBuildCfg(path, "VERSION_NAME:Ljava/lang/String; = ", true);

    }

    /**
     * Returns the quoted value from the first line that contains tag, or an empty string when the
     * file is missing, nothing matches or parsing throws; readver has no effect on the result.
     */
    public static String readVerFromBuildCfg(String path, String tag, boolean readver) {
        try {
            InputStream is = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str = null;
            while ((str = reader.readLine()) != null) {
                if (str.contains(tag)) {
                    is.close();
                    return parseBuildVer(str);
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the FLAVOR string field of a BuildConfig smali file the same way; used by
     * checkMSFlavor to set the platform.
     */
    public static String readFlavorFromBuildCfg(String path) {
        try {
            InputStream is = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str = null;
            while ((str = reader.readLine()) != null) {
                if (str.contains("FLAVOR:Ljava/lang/String; = ")) {
                    is.close();
                    return parseBuildVer(str);
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Used for the IronSource and Mintegral version files: the first line containing VERSION
     * anywhere wins, and its first quoted value is returned. If that line has no quotes, the parse
     * throws, the exception is caught and the result is an empty string, even when a later line
     * would match.
     */
    public static String readIronSourceVer(String path) {
        try {
            InputStream is = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str = null;
            while ((str = reader.readLine()) != null) {
                if (str.contains("VERSION")) {
                    String v = parseIronSourceVer(str);
                    is.close();
                    return v;
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Smali code loads many strings into v0. Only the first one that MTUtils.hasDigit accepts is
     * taken as the version, so const-string v0, "tag" is skipped while const-string v0, "5.0.0" is
     * returned.
     */
    public static String readVerFromSmali(String path) {
        try {
            InputStream is = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str = null;
            while ((str = reader.readLine()) != null) {
                if (str.contains("const-string v0")) {
                    String v = parseMethodVer(str);
                    //const-string v0, "5.0.0"
                    if (!MTUtils.hasDigit(v)) {
                        continue;
                    }
                    is.close();
                    return v;
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Resolves the relative path against the smali folders, then picks a parser by file name.
     * BuildConfig.smali is read through its VERSION_NAME field and any other file through its
     * first const-string v0 value that contains a digit.
     */
    public static String readVerFromBuildCfg(String dest, String path) {

        String absPath = ApkScannerHelper.findPathFileWithName(dest, path);
        File file = new File(absPath);
        // findPathFileWithName returns an empty string when nothing is found, and new File("")
        // never exists, so an absent file gives an empty string here.
        if (!file.exists()) {
            return "";
        }
        if (path.endsWith("BuildConfig.smali")) {
            return ApkScannerHelper.readVerFromBuildCfg(absPath);
        } else {
            return ApkScannerHelper.readVerFromSmali(absPath);
        }
    }

    /**
     * 读取manifest文件，获取包名，查找禁止的权限等
     *
     * @param path : decode出的androidManifest.xml文件所在文件夹路径
     */
    public static ManifestBean checkManifest(String path) throws AndrolibException {
        ManifestBean manifestBean = new ManifestBean();

        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        path = path + "AndroidManifest.xml";
        // The main activity comes from a real XML parse in parseMainActyName, while every other
        // field comes from the line scan below; so the file is read twice.
        manifestBean.setMainActivityName(ApkScannerHelper.parseMainActyName(path));


        try {
            InputStream is = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str = null;
            List<String> permissionList = new ArrayList<>();
            while ((str = reader.readLine()) != null) {
                // The else-if chain lets each line feed at most one field. A line holding both
                // package= and a permission only sets the package, which depends on apktool
                // writing one element per line.
                if (str.contains("package=")) {
                    manifestBean.setPkgName(ApkScannerHelper.parsePkgName(str));
                } else if (str.contains("uses-permission android:name=")) {
                    permissionList.add(ApkScannerHelper.parsePermission(str));
                    // The same growing list is handed over on every match, so the bean never gets
                    // a permission list when the manifest has no uses-permission line. Only
                    // IOException is caught in this method, so a matched line without a closing
                    // quote throws out of checkManifest.
                    manifestBean.setPermissions(permissionList);
                } else if (str.contains("com.google.android.gms.ads.APPLICATION_ID")) {
                    // The meta-data name and its android:value must sit on the same line for
                    // parseMetaDataValue to find the value.
                    manifestBean.setAdmobAppId(parseMetaDataValue(str));
                } else if (str.contains("applovin.sdk.key")) {
                    manifestBean.setApplovinKey(parseMetaDataValue(str));
                } else if (str.contains("android:networkSecurityConfig=")) {
                    manifestBean.setNetWorkSecurityConfigured(true);
                }
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return manifestBean;
    }

    /**
     * 从解析之后的AndroidManifest.xml中查找main acty的name
     */
    public static String parseMainActyName(String filepath) {
        // Stays an empty string when parsing fails, when no activity has a MAIN action, or when
        // the main activity has no name attribute.
        String name = "";
        SAXBuilder saxBuilder = new SAXBuilder();

        try {
            // the manifest comes from an untrusted apk, so external entities are not resolved
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = saxBuilder.build(new File(filepath));//获取文档对象

            Element root = document.getRootElement();
            // Looked up without a namespace. If the manifest has no application element,
            // elementApp is null; the NullPointerException that follows is caught below and the
            // empty name is returned.
            Element elementApp = root.getChild("application");//获取 application

            List actys = elementApp.getChildren();
            for (Object e : actys) {
                Element element = (Element) e;
                // Only activity elements are checked; activity-alias, service and other children
                // of application are passed over.
                if (element.getName().equals("activity")) {
                    if (ApkScannerHelper.isMainActyElement(element)) {
                        List<Attribute> attrs = element.getAttributes();
                        for (Attribute at : attrs) {
                            // JDOM gives the local name without its prefix, so android:name
                            // matches name.
                            if (at.getName().equals("name")) {
                                name = at.getValue();
                                break;
                            }
                        }
                        System.out.println("main acty:" + name);
                        // Stops at the first activity that qualifies, so with several MAIN
                        // activities the one that comes first in the document wins.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Tests every child element, not only intent-filter; an activity qualifies as soon as any
     * child holds a MAIN action, and no LAUNCHER category is required.
     */
    private static boolean isMainActyElement(Element element) {
        List intentFilters = element.getChildren();
        if (intentFilters == null || intentFilters.size() == 0) {
            return false;
        }
        for (Object e : intentFilters) {
            Element intentFilter = (Element) e;
            if (ApkScannerHelper.hasMainActionElement(intentFilter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at the first attribute of every child (action, category, data), so <action
     * android:name="android.intent.action.MAIN"/> matches. An action whose MAIN value isn't its
     * first attribute would not match.
     */
    private static boolean hasMainActionElement(Element element) {
        List actions = element.getChildren();
        if (actions == null || actions.size() == 0) {
            return false;
        }
        for (Object e : actions) {
            Element elementAction = (Element) e;

            // An element with no attributes gives a null attribute and then an empty action
            // string, instead of failing on get(0).
            Attribute atr = (elementAction.getAttributes() == null || elementAction.getAttributes().size() == 0) ? null : (Attribute) elementAction.getAttributes().get(0);

            String action = atr == null ? "" : atr.getValue();
            if (action.equals("android.intent.action.MAIN")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 解析xml文件中权限的name
     */
    private static String parsePermission(String line) {
        // indexOf finds the name= inside android:name=, and the offset 6 skips name= plus the
        // quote. So <uses-permission android:name="android.permission.INTERNET"/> yields
        // android.permission.INTERNET.
        int startIndex = line.indexOf("name=");
        String sub = line.substring(startIndex + 6);
        return sub.substring(0, sub.indexOf("\""));
    }

    private static String parseMetaDataValue(String line) {
        int startIndex = line.indexOf("value=");
        // The offset 7 skips value= plus the quote, so android:value="abc" yields abc; the first
        // value= on the line is the one used.
        String sub = line.substring(startIndex + 7);
        return sub.substring(0, sub.indexOf("\""));
    }

    public static String checkMSFlavor(String destPath) {
        // When the MS class file is absent, the empty path makes the FLAVOR read fail inside its
        // try, and an empty string comes back.
        return ApkScannerHelper.readFlavorFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.msSdk));
    }

    /**
     * Copies apktool.yml fields into the current result bean; a missing file leaves the bean
     * untouched.
     */
    public static void readYmlInfo(String destPath) {
        if (!destPath.endsWith(File.separator)) {
            destPath = destPath + File.separator;
        }
        String filepath = destPath + "apktool.yml";
        File file = new File(filepath);
        if (!file.exists()) {
            return;
        }

        try {
            InputStream is = new FileInputStream(filepath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str = null;
            while ((str = reader.readLine()) != null) {
                // The whole raw line is stored, key and indentation included, for example
                // minSdkVersion: '21' as written in the file; only the first key found on a line
                // is used.
                if (str.contains("apkFileName")) {
                    AndroidScanHelper.getInstance().getCurrentResultBean().setApkFileName(str);
                } else if (str.contains("minSdkVersion")) {
                    AndroidScanHelper.getInstance().getCurrentResultBean().setMinSdkVersion(str);
                } else if (str.contains("targetSdkVersion")) {
                    AndroidScanHelper.getInstance().getCurrentResultBean().setTargetSdkVersion(str);
                } else if (str.contains("versionCode")) {
                    AndroidScanHelper.getInstance().getCurrentResultBean().setVersionCode(str);
                } else if (str.contains("versionName")) {
                    AndroidScanHelper.getInstance().getCurrentResultBean().setVersionName(str);
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one main mediation network in the fixed order MS, MoPub, OpenUp, UPLTV, then
     * IronSource or MAX. The winner is added with main set to true. If nothing matches, nothing is
     * added and the main field is left as it was.
     */
    public static void scanMainNet(String destPath) {
        AndroidScanResultBean.SdkInfo sdkInfo = new AndroidScanResultBean.SdkInfo();
        sdkInfo.setMainIntegration(true);
        sdkInfo.setKeyClassExisted(true);

        String ver = "";

        // An MS app also gets a non-main MoPub entry. That entry is added whether or not MoPub
        // classes exist, with keyClassExisted showing the result.
        if (ApkScannerHelper.checkMs(destPath)) {
            sdkInfo.setName(AndroidAdConst.MS_NET);
            ver = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.msSdk));
            sdkInfo.setVerName(ver);
            AndroidScanHelper.getInstance().getCurrentResultBean().setMainIntergration(AndroidAdConst.MS_NET);
            AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
            // The platform is the FLAVOR field of the MS class file, or an empty string when it
            // can't be read.
            AndroidScanHelper.getInstance().setPlatform(ApkScannerHelper.checkMSFlavor(destPath));

            AndroidScanResultBean.SdkInfo sdkInfoMopub = new AndroidScanResultBean.SdkInfo();
            sdkInfoMopub.setName(AndroidAdConst.MOPUB_NET);
            String mopubVer = "";
            sdkInfoMopub.setVerName(mopubVer);
            sdkInfoMopub.setMainIntegration(false);
            sdkInfoMopub.setKeyClassExisted(ApkScannerHelper.checkMopub(destPath));
            // Versions are tried from the MoPub main, rewarded and 5.13 version files in turn;
            // each empty result moves on to the next, and the last one may also be empty.
            mopubVer = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.mopubSdk));
            if (mopubVer == null || "".equals(mopubVer)) {
                mopubVer = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.mopubSdkRwVer));
                if (mopubVer == null || "".equals(mopubVer)) {
                    mopubVer = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.mopubSdk513ver));
                }
            }
            sdkInfoMopub.setVerName(mopubVer);
            AndroidScanHelper.getInstance().addValidAdInfo(sdkInfoMopub);
        } else if (ApkScannerHelper.checkMopub(destPath)) {
            sdkInfo.setName(AndroidAdConst.MOPUB_NET);
            AndroidScanHelper.getInstance().getCurrentResultBean().setMainIntergration(AndroidAdConst.MOPUB_NET);
            // Same three-step version fallback as the MoPub entry in the MS branch.
            ver = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.mopubSdk));
            if (ver == null || "".equals(ver)) {
                ver = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.mopubSdkRwVer));
                if (ver == null || "".equals(ver)) {
                    ver = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.mopubSdk513ver));
                }
            }
            sdkInfo.setVerName(ver);
            AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
        } else if (ApkScannerHelper.checkOpenUp(destPath)) {
            sdkInfo.setName(AndroidAdConst.OPENUP_NET);
            AndroidScanHelper.getInstance().getCurrentResultBean().setMainIntergration(AndroidAdConst.OPENUP_NET);
            ver = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.openupSdk));
            sdkInfo.setVerName(ver);
            AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
        } else if (ApkScannerHelper.checkUpltv(destPath)) {
            sdkInfo.setName(AndroidAdConst.UPLTV_NET);
            AndroidScanHelper.getInstance().getCurrentResultBean().setMainIntergration(AndroidAdConst.UPLTV_NET);
            ver = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.upSdk));
            sdkInfo.setVerName(ver);
            AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
        } else {

            // Each check is computed once, for the decision and for the console output.
            boolean existIronsourceSdk = checkIronsourceSDK(destPath);
            boolean existIronSourceAdapters = existIronSourceAdapters(destPath);
            boolean existApplovinAdapters = existApplovinAdapters(destPath);
            System.out.println("existIronsourceSdk:" + existIronsourceSdk);
            System.out.println("existIronSourceAdapters:" + existIronSourceAdapters);
            System.out.println("existApplovinAdapters:" + existApplovinAdapters);
            // IronSource is the main network only when its own SDK and its adapters are present
            // and no Applovin mediation adapter is. With any Applovin adapter present, the next
            // branch makes MAX the main network even if IronSource is bundled too.
            if (existIronsourceSdk && existIronSourceAdapters
                    && !existApplovinAdapters) {
                sdkInfo.setName(AndroidAdConst.IronSource_NET);
                AndroidScanHelper.getInstance().getCurrentResultBean().setMainIntergration(AndroidAdConst.IronSource_NET);
                ver = readVerFromBuildCfg(ApkScannerHelper.findPathFileWithName(destPath, AndroidAdConst.ironsourceSdk));
                sdkInfo.setVerName(ver);
                AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
            } else if (ApkScannerHelper.existApplovinAdapters(destPath)) {
                sdkInfo.setName(AndroidAdConst.MAX_NET);
                AndroidScanHelper.getInstance().getCurrentResultBean().setMainIntergration(AndroidAdConst.MAX_NET);
                // MAX gets no version read; a fixed note pointing to the separate Applovin network
                // entry is stored instead.
                sdkInfo.setVerName("版本参见Applovin 联盟");
                AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
            }
        }
    }

    /**
     * Adds one non-main entry for a single network tag, whether or not the network is present, so
     * each tag scanned shows up once in the valid-ad list.
     */
    public static void scanAdnetworks(String destPath, String tag) {
        AndroidScanResultBean.SdkInfo sdkInfo = new AndroidScanResultBean.SdkInfo();
        sdkInfo.setName(tag);
        sdkInfo.setMainIntegration(false);
        boolean isAdExist = false;
        // Holds the unknown-version label, which also stays as the result when the tag has no
        // version path.
        String ver = "版本未知";
        String extra = "";
        String[] paths = AndroidAdConst.getNetworkPathFromTag(tag);
        // only the first key path decides whether the network exists
        if (paths.length > 0) {
            String p = paths[0];
            isAdExist = checkClassExist(destPath, p);
            sdkInfo.setKeyClassExisted(isAdExist);
            // For IronSource, the key path that was found is passed on to getVerPathFromTag, so
            // the version file can depend on which IronSource class exists.
            if (tag.equals(AndroidAdConst.IRONSOURCE_AD) && isAdExist) {
                extra = p;
            }
        }

        // Absent networks are recorded with no version. When the tag has no key path at all,
        // keyClassExisted is never set on the entry.
        if (!isAdExist) {
            AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
            return;
        }

        String[] verPath = AndroidAdConst.getVerPathFromTag(tag, extra);
        // Only the first version path is tried; scanPath, by contrast, tries each version path
        // until one gives a value.
        String vp = verPath.length > 0 ? verPath[0] : "";
        if (!"".equals(vp)) {
            // IronSource and Mintegral keep their version in a VERSION field read by
            // readIronSourceVer; other networks go through the BuildConfig or const-string reader.
            if (tag.equals(AndroidAdConst.IRONSOURCE_AD) || tag.equals(AndroidAdConst.MINTEGRAL_AD)) {
                String absPath = ApkScannerHelper.findPathFileWithName(destPath, vp);
                File file = new File(absPath);
                if (!file.exists()) {
                    ver = "";
                } else {
                    ver = ApkScannerHelper.readIronSourceVer(absPath);
                }
            } else {
                ver = readVerFromBuildCfg(destPath, vp);
            }
        }
        // Turns an empty version back into the unknown-version label, so a present network never
        // shows a blank version.
        sdkInfo.setVerName("".equals(ver) ? "版本未知" : ver);
        AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
    }

    /**
     * Builds the keyword list in a fixed order: built-in valid networks, invalid-ad paths, content
     * keywords, file keywords, then one analysis entry. scan handles them in this order.
     */
    public static List<AndroidScanKeyWord> generateScanBean() {
        List<AndroidScanKeyWord> result = new ArrayList<>();

        for (String name : AndroidAdConst.getAllAd()) {
            AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
            keyWord.setName(name);
            keyWord.setAdType(AdType.VALID_AD);
            keyWord.setScanType(ScanType.FILE_SEARCH);

            // Valid networks keep all their key and version paths here; scanPath tries them in
            // order and the first hit wins.
            keyWord.setFilePathList(Arrays.asList(AndroidAdConst.getNetworkPathFromTag(name)));
            keyWord.setVersionPathList(Arrays.asList(AndroidAdConst.getVerPathFromTag(name)));
            result.add(keyWord);
        }

        String invalidAdsStr = Config.getInvalidAds();
        Gson gson = new Gson();
        // Gson returns null for a null or empty JSON string; that case skips the whole group and
        // prints an error instead of failing.
        InvalidAds invalidAds = gson.fromJson(invalidAdsStr, InvalidAds.class);
        if (invalidAds != null) {
            List<InvalidAds.KeyWordInfo> keyWordInfos = invalidAds.getList();
            for (InvalidAds.KeyWordInfo keyWordInfo : keyWordInfos) {
                AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
                keyWord.setName(keyWordInfo.getDescription());
                keyWord.setAdType(AdType.INVALID_AD);
                keyWord.setScanType(ScanType.FILE_SEARCH);
                keyWord.setFilePathList(keyWordInfo.getKeywords());
                result.add(keyWord);
            }
        } else {
            System.out.println("解析invalidAds json str error！！");
        }

        String contentsstr = Config.getContents();
        InvalidAds c = gson.fromJson(contentsstr, InvalidAds.class);
        if (c != null) {
            List<InvalidAds.KeyWordInfo> keyWordInfos = c.getList();
            for (InvalidAds.KeyWordInfo keyWordInfo : keyWordInfos) {
                AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
                keyWord.setName(keyWordInfo.getDescription());
                keyWord.setAdType(AdType.NOT_AD);
                keyWord.setScanType(ScanType.CONTENT_SEARCH);
                // Content keywords skip known ad and system library folders (see isAdsLib and
                // isSystemLib), so only the app's own code and manifest are searched.
                keyWord.setIgnoreAdLib(true);
                keyWord.setIgnoreSystemLib(true);
                keyWord.setContent(keyWordInfo.getKeywords());
                result.add(keyWord);
            }
        } else {
            System.out.println("解析content json str error！！");
        }

        String filesstr = Config.getFiles();
        InvalidAds files = gson.fromJson(filesstr, InvalidAds.class);
        if (files != null) {
            List<InvalidAds.KeyWordInfo> keyWordInfos = files.getList();
            for (InvalidAds.KeyWordInfo keyWordInfo : keyWordInfos) {
                AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
                keyWord.setName(keyWordInfo.getDescription());
                keyWord.setAdType(AdType.NOT_AD);
                keyWord.setScanType(ScanType.FILE_SEARCH);
                keyWord.setFilePathList(keyWordInfo.getKeywords());
                result.add(keyWord);
            }
        } else {
            System.out.println("解析content json str error！！");
        }

        AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
        keyWord.setName("analysis");
        keyWord.setAdType(AdType.NOT_AD);
        keyWord.setScanType(ScanType.FILE_SEARCH);
        // The analysis class file is both the presence check and the version source. scanPath
        // reads its version even though it isn't a valid ad, and hands the result to setTraceSdk
        // instead of the search-file list.
        keyWord.setFilePathList(Collections.singletonList("com/aly/analysis/analysiscore/BuildConfig.smali"));
        keyWord.setVersionPathList(Collections.singletonList("com/aly/analysis/analysiscore/BuildConfig.smali"));
        result.add(keyWord);

        System.out.println("scan word-----------------");
        AndroidScanKewordList scanKewordList = new AndroidScanKewordList();
        scanKewordList.setList(result);
        // Prints the list in the same AndroidScanKewordList JSON shape that
        // generateAndroidKeywordList parses.
        String resultStr = gson.toJson(scanKewordList);
        System.out.println(resultStr);

        return result;
    }

    public static String getDefaultAndroidConfigPath() {
        // The file name is appended directly to the bin directory with no separator added.
        return DirManager.getInstance().getCurrBinDir() + "default_android_keyword" + ".json";
    }

    public static boolean isUerAndroidConfigExisted() {
        return false;
    }

    public static String getAndroidConfigPath() {
        // Always the default keyword file, since isUerAndroidConfigExisted is hard-wired to false.
        return getDefaultAndroidConfigPath();
    }

    /**
     * Lists the native library file names apktool put under lib for each ARM ABI. Both keys v7 and
     * v8 are always in the map, with an empty list when their folder is missing.
     */
    public static Map<String, List<String>> checkSoFile(String dest) {
        Map<String, List<String>> result = new HashMap<>();
        List<String> armv7list = new ArrayList<>();
        List<String> armv8list = new ArrayList<>();
        result.put("v7", armv7list);
        result.put("v8", armv8list);

        if (!dest.endsWith(File.separator)) {
            dest = dest + File.separator;
        }


        File armv8Dir = new File(dest + "lib" + File.separator + "arm64-v8a" + File.separator);
        File armv7Dir = new File(dest + "lib" + File.separator + "armeabi-v7a" + File.separator);

        if (armv7Dir.exists() && armv7Dir.isDirectory()) {
            try {
                // listFiles returns null on an I/O error; requireNonNull turns that into a caught
                // NullPointerException, which leaves the list empty.
                for (File f : Objects.requireNonNull(armv7Dir.listFiles())) {
                    armv7list.add(f.getName());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (armv8Dir.exists() && armv8Dir.isDirectory()) {
            try {
                for (File f : Objects.requireNonNull(armv8Dir.listFiles())) {
                    armv8list.add(f.getName());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Loads the keyword list from the default JSON file; returns null when the JSON doesn't parse
     * or Gson yields null for empty text, so callers must expect null.
     */
    public static List<AndroidScanKeyWord> generateAndroidKeywordList() {

        AndroidScanKewordList result = null;

        Gson gson = new Gson();
        String filePath = getAndroidConfigPath();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MTUtils.readStrFromFile(new File(filePath)));

        try {
            result = gson.fromJson(stringBuilder.toString(), AndroidScanKewordList.class);
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("read object from json file  error : " + filePath);
            return null;
        }

        if (result == null) {
            System.err.println("read object from json file  error : " + filePath);
            return null;
        }

        return result.getList();
    }

    /**
     * Runs each keyword by its scan type and skips types that are neither FILE_SEARCH nor
     * CONTENT_SEARCH. The Crashlytics check runs only when the list is non-empty, after all
     * keywords.
     */
    public static void scan(List<AndroidScanKeyWord> scanKeyWords, String destPath) {
        if (scanKeyWords == null || scanKeyWords.size() == 0) {
            System.err.println("解析配置为空！");
            return;
        }

        for (AndroidScanKeyWord keyWord : scanKeyWords) {
            if (keyWord.getScanType() == ScanType.FILE_SEARCH) {
                scanPath(keyWord, destPath);
            } else if (keyWord.getScanType() == ScanType.CONTENT_SEARCH) {
                scanContent(keyWord, destPath);
            }
        }
        scanFirebaseCrashSDK(destPath);
    }

    public static void scanFirebaseCrashSDK(String destPath) {
        AndroidScanResultBean.SdkInfo sdkInfo = new AndroidScanResultBean.SdkInfo();
        sdkInfo.setName("Firebase Crashlytics SDK");
        sdkInfo.setMainIntegration(false);

        if (!destPath.endsWith(File.separator)) {
            destPath = destPath + File.separator;
        }
        // apktool keeps files it doesn't recognise in its unknown folder, which is where this
        // properties file is looked for.
        File crashFile = new File(destPath + "unknown" + File.separator + "firebase-crashlytics.properties");
        if (!crashFile.exists()) {
            sdkInfo.setKeyClassExisted(false);
        } else {
            sdkInfo.setKeyClassExisted(true);
            String str = MTUtils.readStrFromFile(crashFile);
            // The whole properties file text is stored as the version, not one parsed value.
            sdkInfo.setVerName(str);
        }

        AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
    }

    public static boolean existIronSourceAdapters(String destPath) {
        // A dotted form would also work, since checkFileOrDirExisted turns dots into separators
        // for paths that don't end in .smali or .xml.
        String ironAdapters = "com" + File.separator + "ironsource" + File.separator + "adapters";
        return checkFileOrDirExisted(ironAdapters, destPath, null);
    }

    public static boolean existApplovinAdapters(String destPath) {
        // Each of the five adapter folders is a separate signal; any one of them means Applovin
        // mediation is bundled.
        String applovin_fb_adapter = "com" + File.separator + "applovin" + File.separator + "mediation" + File.separator + "adapters" + File.separator + "facebook";
        String applovin_admob_adapter = "com" + File.separator + "applovin" + File.separator + "mediation" + File.separator + "adapters" + File.separator + "google";
        String applovin_ir_adapter = "com" + File.separator + "applovin" + File.separator + "mediation" + File.separator + "adapters" + File.separator + "ironsource";
        String applovin_unity_adapter = "com" + File.separator + "applovin" + File.separator + "mediation" + File.separator + "adapters" + File.separator + "unityads";
        String applovin_vungle_adapter = "com" + File.separator + "applovin" + File.separator + "mediation" + File.separator + "adapters" + File.separator + "vungle";

        return checkFileOrDirExisted(applovin_fb_adapter, destPath, null) ||
                checkFileOrDirExisted(applovin_admob_adapter, destPath, null) ||
                checkFileOrDirExisted(applovin_ir_adapter, destPath, null) ||
                checkFileOrDirExisted(applovin_unity_adapter, destPath, null) ||
                checkFileOrDirExisted(applovin_vungle_adapter, destPath, null);
    }

    /**
     * Handles one FILE_SEARCH keyword: the first path that exists wins, its keyword text goes into
     * the description, and checkFileOrDirExisted records the matching absolute path on the entry.
     */
    public static void scanPath(AndroidScanKeyWord scanKeyWord, String destPath) {
        AndroidScanResultBean.SdkInfo sdkInfo = new AndroidScanResultBean.SdkInfo();
        boolean isExisted = false;
        List<String> fileList = scanKeyWord.getFilePathList();
        if (fileList != null && fileList.size() > 0) {
            for (String path : fileList) {
                isExisted = checkFileOrDirExisted(path, destPath, sdkInfo);
                if (isExisted) {
                    sdkInfo.setDescription(path);
                    break;
                }
            }
        }
        sdkInfo.setKeyClassExisted(isExisted);
        sdkInfo.setName(scanKeyWord.getName());
        sdkInfo.setMainIntegration(false);

        // Versions are read only for valid ads and for the analysis entry. Each version path is
        // tried until one gives a non-empty value; otherwise the version stays unset.
        if (isExisted && (scanKeyWord.getAdType() == AdType.VALID_AD || scanKeyWord.getName().equals("analysis"))) {
            List<String> verPathList = scanKeyWord.getVersionPathList();
            if (verPathList != null && verPathList.size() > 0) {
                for (String verpath : verPathList) {
                    String ver = scanVersion(scanKeyWord.getName(), verpath, destPath);
                    if (!ver.equals("")) {
                        sdkInfo.setVerName(ver);
                        break;
                    }
                }
            }
        }
        // The ad type decides which result list gets the entry. Among NOT_AD entries, only the
        // analysis entry goes to setTraceSdk and all others become search-file results.
        if (scanKeyWord.getAdType() == AdType.INVALID_AD) {
            AndroidScanHelper.getInstance().addinvalidAdInfo(sdkInfo);
        } else if (scanKeyWord.getAdType() == AdType.VALID_AD) {
            AndroidScanHelper.getInstance().addValidAdInfo(sdkInfo);
        } else {
            if (scanKeyWord.getName().equals("analysis")) {
                AndroidScanHelper.getInstance().setTraceSdk(sdkInfo);
            } else {

                AndroidScanHelper.getInstance().addSearchFile(sdkInfo);
            }
        }
    }

    public static String scanVersion(String adName, String filePath, String destPath) {
        String ver = "";
        // Returns an empty string when the version file is missing or has no usable value;
        // scanPath then tries the next version path.
        if (adName.equals(AndroidAdConst.IRONSOURCE_AD) || adName.equals(AndroidAdConst.MINTEGRAL_AD)) {
            String absPath = ApkScannerHelper.findPathFileWithName(destPath, filePath);
            File file = new File(absPath);
            if (!file.exists()) {
                ver = "";
            } else {
                ver = ApkScannerHelper.readIronSourceVer(absPath);
            }
        } else {
            ver = readVerFromBuildCfg(destPath, filePath);
        }

        return ver;
    }

    /**
     * Starts a content search in each top-level smali folder and in the decoded
     * AndroidManifest.xml; resources and assets are not searched.
     */
    public static void scanContent(AndroidScanKeyWord scanKeyWord, String smaliPath) {
        if (!smaliPath.endsWith(File.separator)) {
            smaliPath = smaliPath + File.separator;
        }
        File smaliDir = new File(smaliPath);
        File[] files = smaliDir.listFiles();

        for (File d : files != null ? files : new File[0]) {
            if ((d.isDirectory() && d.getName().contains("smali")) ||
                    ((d.isFile() && d.getName().equals("AndroidManifest.xml")))) {
                // Each keyword's content strings are searched one by one, so one file can give
                // several results, one per matching string.
                scanContent(scanKeyWord.getContent(), d, scanKeyWord.getName(), scanKeyWord);
            }
        }
    }

    public static void scanContent(List<String> contentList, File file, String name, AndroidScanKeyWord keyWord) {
        for (String c : contentList) {
            scanConentFromDir(c, file, name, keyWord);
        }
    }

    /**
     * A folder counts as an ad library only when its name is in the list and its parent is named
     * com or smali_assets. For example, smali/com/google is skipped while smali/org/google is
     * still searched.
     */
    private static boolean isAdsLib(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }

        String name = dir.getName();
        // The trailing notes tag aly as tracing and appsflyer and adjust as analytics; they are
        // skipped along with the ad folders.
        String[] adsName = new String[]{
                "adcolony",
                "applovin",
                "chartboost",
                "facebook",
                "google",
                "unity3d",
                "vungle",
                "mintegral",
                "mopub",
                "audience_network",
                "ironsource",
                "mss",
                "aly",     //tracing
                "tapjoy",
                "unity",
                "appsflyer",     //统计
                "adjust"        //统计

        };
        for (String n : adsName) {
            if ((dir.getParentFile().getName().equals("com") || dir.getParentFile().getName().equals("smali_assets")) &&
                    name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isAdsLib, any folder with one of these names is skipped at any depth, so
     * smali/com/foo/kotlin would be skipped too.
     */
    private static boolean isSystemLib(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }

        String name = dir.getName();
        String[] adsName = new String[]{
                "android",
                "androidx",
                "kotlin",
                "kotlinx",
                "okhttp3",
                "okio",
                "retrofit2"

        };
        for (String n : adsName) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each ignore rule applies only when the keyword turns it on; content keywords from
     * generateScanBean turn both on.
     */
    private static boolean isIgnoreDir(File dir, AndroidScanKeyWord keyWord) {
        boolean ignoredSystemLib = false;
        boolean ignoredAdsLib = false;

        if (keyWord.isIgnoreAdLib()) {
            ignoredAdsLib = isAdsLib(dir);
        }
        if (keyWord.isIgnoreSystemLib()) {
            ignoredSystemLib = isSystemLib(dir);
        }

        return (ignoredAdsLib || ignoredSystemLib);
    }

    /**
     * Walks a folder tree depth-first. An ignored folder is skipped with its whole subtree, since
     * the check comes before the recursion. Each file adds at most one result for this content
     * string: its first matching line.
     */
    public static void scanConentFromDir(String content, File file, String name, AndroidScanKeyWord keyWord) {
        AndroidScanResultBean.SearcContentResult searcContentResult = new AndroidScanResultBean.SearcContentResult();
        searcContentResult.setContentExisted(false);
        if (file.isDirectory()) {
            if (isIgnoreDir(file, keyWord)) {
                return;
            }
            // requireNonNull throws when a folder can't be listed, and nothing in this recursion
            // catches it.
            for (File f : Objects.requireNonNull(file.listFiles())) {
                scanConentFromDir(content, f, name, keyWord);
            }
        } else if (file.isFile()) {
            String line = "";
            try {
                InputStream is = new FileInputStream(file.getAbsolutePath());
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String str = null;

                while ((str = reader.readLine()) != null) {
                    // The match ignores case, so a keyword like AdView also matches adview.
                    if (str.toLowerCase().contains(content.toLowerCase())) {
                        line = str;
                        break;
                    }
                }
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An exception while reading leaves line empty, so an unreadable file adds no result
            // rather than stopping the walk.
            if (!"".equals(line)) {
                searcContentResult.setContent(content);
                searcContentResult.setDescripton(name);
                searcContentResult.setContent_line(line);
                searcContentResult.setContentExisted(true);
                searcContentResult.setFileAbsoultePath(file.getAbsolutePath());
                AndroidScanHelper.getInstance().addSearchContent(searcContentResult);
            }
        }

    }

    /**
     * Accepts a dotted package name or a slash path. Paths not ending in .smali or .xml have their
     * dots turned into separators, so com.ironsource.adapters becomes com/ironsource/adapters,
     * while com/x/BuildConfig.smali keeps its dots. Both slash kinds then become the platform
     * separator.
     */
    public static boolean checkFileOrDirExisted(String path, String smaliPath, AndroidScanResultBean.SdkInfo sdkInfo) {
        if (!path.endsWith(".smali") && !path.endsWith(".xml")) {
            path = path.replace(".", File.separator);
        }
        path = path.replace("/", File.separator);
        path = path.replace("\\", File.separator);

        if (!smaliPath.endsWith(File.separator)) {
            smaliPath = smaliPath + File.separator;
        }
        File smaliDir = new File(smaliPath);
        File[] files = smaliDir.listFiles();

        // Every subfolder of the decoded root is searched, not only smali ones, so matches under
        // res, assets or unknown also count, unlike in checkClassExist.
        for (File d : files != null ? files : new File[0]) {
            if (d.isDirectory()) {
                String p = d.getAbsolutePath();
                if (!p.endsWith(File.separator)) {
                    p = p + File.separator;
                }
                File file = new File(p + path);
                if (file.exists()) {

                    System.out.println("exist path:" + file.getAbsolutePath());
                    // sdkInfo may be null for pure presence checks; when it is given, it gets the
                    // absolute path of the first match.
                    if (sdkInfo != null) {
                        sdkInfo.setFilePath(file.getAbsolutePath());
                    }

                    return true;
                }
            }
        }

        return false;
    }


}
