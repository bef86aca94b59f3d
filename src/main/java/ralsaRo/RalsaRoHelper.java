/*
 * Scans an iOS ipa package for advertising SDKs and writes a JSON report. scanIpa loads the
 * keyword list from a JSON file in the bin directory and derives version tags from it. extractIpa
 * then unpacks the package to a temp directory and, for each large extensionless binary, dumps its
 * strings and collects version entries, remembering the first binary's string dump and Info.plist
 * path. scanKeyword marks which keywords appear in that dump, addVersionsToResult attaches the
 * collected versions, scanPlist reads app identity from Info.plist, and writeResult serialises
 * everything to a log file. The singleton keeps all of this in fields that each scanIpa call
 * resets, so the steps must run in this order.
 */
package ralsaRo;

import com.google.gson.Gson;
import com.test.rebuilttool.beans.AdType;
import com.test.rebuilttool.beans.InvalidAds;
import com.test.rebuilttool.manager.DirManager;
import com.test.rebuilttool.manager.ScannHelper;
import com.test.rebuilttool.utils.AarExtract;
import com.test.rebuilttool.utils.MTUtils;
import com.test.rebuilttool.utils.PList;

import ralsaRo.beans.IosScanResultBean;
import ralsaRo.beans.RalsaRoBean;
import ralsaRo.beans.RalsaRoKeywordBean;
import ralsaRo.beans.IosVersionResultBean;
import ralsaRo.beans.IosVersionScanBean;
import ralsaRo.beans.IpaInfoPlistResult;
import ralsaRo.beans.IpaVersionBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RalsaRoHelper extends ScannHelper {

    /**
     * Eager singleton; the private constructor leaves getInstance as the only way to obtain it, so
     * every caller shares the per-scan fields below.
     */
    private static final RalsaRoHelper ourInstance = new RalsaRoHelper();
    /**
     * Keyword configuration loaded by generateScanBeanFromFile; scanKeyword later marks its
     * entries in place, since resultBean points to this same object.
     */
    private RalsaRoBean scannerBean;
    /**
     * Info.plist beside the first qualifying binary, or empty when none sits at the expected
     * depth, in which case reading it fails and is caught in scanPlist.
     */
    private String plistPath;
    /**
     * Path of the first string dump found three directory levels below the extraction root; empty
     * means the keyword scan finds nothing to read.
     */
    private String currAsciiFile;
    private RalsaRoBean finalResultBean;
    /**
     * Report object created by scanPlist and given the keyword list in scanIpa before writeResult
     * serialises it.
     */
    private IosScanResultBean iosScanResultBean;
    private RalsaRoBean resultBean;
    /**
     * Version entries gathered from every string dump during extraction, looked up by name in
     * searchVersionInResult.
     */
    private IosVersionResultBean iosVersionResultBean;
    /**
     * Version tags of valid ad keywords, built in scanIpa and read while binaries are copied, so
     * it must be filled before extractIpa runs.
     */
    private List<String> tags;

    public static RalsaRoHelper getInstance() {
        return ourInstance;
    }

    private RalsaRoHelper() {

    }

    /**
     * 扫描 ipa 包，返回扫描结果文件路径
     *
     * @throws IOException
     */

    public String scanIpa(String filepath) throws IOException {
        // Reset first so a plist path from an earlier scan can't carry into this one;
        // afterCopyNode sets it again.
        plistPath = "";
        File file = new File(filepath);
        scannerBean = generateScanBeanFromFile();

        List<RalsaRoKeywordBean> scanKeywordsList = scannerBean.getList();

        tags = new ArrayList<>();
        for (RalsaRoKeywordBean bean : scanKeywordsList) {
            // Only valid ad entries with a tag are matched against binary lines; the excluded
            // literal is the name afterCopyNode gives entries found through the dedicated version
            // marker, so that entry needs no tag match.
            if (bean.getAdType() == AdType.VALID_AD && bean.getVersionTag() != null && !bean.getVersionTag().equals
                    ("Admob")) {
                tags.add(bean.getVersionTag());
            }
        }

        extractIpa(file);

        // Must follow extraction because plistPath is only known once the binary is found; it also
        // creates the fresh iosScanResultBean used below.
        scanPlist(new File(plistPath));

        // scanKeyword sets resultBean to this scan's keywords, none found when the ascii file or
        // keyword list was missing.
        iosScanResultBean.setList(resultBean.getList());

        return writeResult();
    }

    /**
     * Unpacks into a temp dir named after the ipa, skipping files whose extension the default
     * ignore flag covers, and processes each binary as its node is copied.
     */
    public void extractIpa(File ipafile) throws IOException {
        // New per call, so versions from an earlier package are dropped before afterCopyNode adds
        // to it.
        iosVersionResultBean = new IosVersionResultBean();
        AarExtract extract = new AarExtract();
        extract.open(ipafile.getAbsolutePath());
        String destpath = DirManager.getInstance().getTempDir() + ipafile.getName();
        loggerListener.updateLog("ipa exract destpath ..." + destpath);

        File dir = new File(destpath);
        // Cleared before extraction; afterCopyNode uses the empty value to tell that no binary has
        // been taken yet.
        currAsciiFile = "";
        // A leftover extraction of a package with the same file name is removed so its stale
        // binaries aren't scanned.
        if (dir.exists() && dir.isDirectory()) {

            loggerListener.updateLog("deleteing old dest ipafiles");
            boolean res = MTUtils.deleteDir(dir);
            loggerListener.updateLog("deleteing result:" + res);
        }

        loggerListener.updateLog("100 M 以上包体可能需要几分钟时间... ");
        extract.extractTo(destpath, new AarExtract.NodeFilter() {
            @Override
            public boolean accept(String node) {
                // Extensions in the default ignore groups are skipped entirely; everything else,
                // including extensionless binaries, is copied.
                if (ScanMatchUtils.isIngoreExternName(node, ScanMatchUtils.createDefaultIngnorExternNameFlag())) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void afterCopyNode(String node) throws IOException {
                File destDir = new File(destpath);
                File nodeFile = new File(destDir, node);
                // 无扩展名且大于 2M 的文件视为可执行文件，提取其中的字符串
                if (nodeFile.isFile() && nodeFile.getName().lastIndexOf(".") < 0 && nodeFile.length() > 1024 * 1024 * 2) {
                    AscStrings strings = new AscStrings();
                    strings.open(nodeFile);
                    // The dump is named after the binary, e.g. App becomes App.ascii, in the
                    // binary's own directory.
                    String asciiPath = nodeFile.getName() + ".ascii";
                    strings.stringsToNewName(asciiPath);
                    // Only the first qualifying binary becomes the keyword source and plist
                    // location; later binaries still contribute versions.
                    if (currAsciiFile.equals("")) {
                        currAsciiFile = strings.srcFile.getParent() + File.separator + asciiPath;
                        plistPath = strings.srcFile.getParent() + File.separator + "Info.plist";

                        // Kept only when the dump sits exactly three levels below destpath, e.g.
                        // destpath/Payload/App.app/App.ascii; a deeper binary is rejected and the
                        // field cleared, so a later binary can still be taken.
                        if (!new File(currAsciiFile).getParentFile().getParentFile().getParentFile()
                                .getAbsolutePath().equals(destpath)) {
                            currAsciiFile = "";
                        }

                        if (!new File(plistPath).getParentFile().getParentFile().getParentFile()
                                .getAbsolutePath().equals(destpath)) {
                            plistPath = "";
                        }

                    }

                    System.out.println(asciiPath);
                    List<IpaVersionBean> versionBeans = strings.getVerionsList();
                    System.out.println(" versionlist size :" + versionBeans.size());
                    System.out.println(" versionlist writing 2 file :" + versionBeans.size());
                    List<IosVersionScanBean> scanBeans = new ArrayList<>();
                    // Each version bean pairs a source line with the version strings found in it;
                    // the line is either attributed to the version marker or matched against every
                    // tag.
                    for (IpaVersionBean versionBean : versionBeans) {
                        boolean hasFoundVer = false;
                        List<String> versions = versionBean.getVersionStr();
                        for (String ver : versions) {
                            // A version string containing this marker names the entry directly and
                            // ends the search for this bean, so tag matching is skipped.
                            if (ver.contains("afma-sdk-i-")) {
                                IosVersionScanBean scanBean = new IosVersionScanBean();
                                scanBean.setName("Admob");
                                scanBean.setVer(ver);
                                scanBeans.add(scanBean);
                                hasFoundVer = true;
                                break;
                            }
                        }

                        if (!hasFoundVer) {
                            String line = versionBean.getLine().toString();
                            for (String tag : tags) {
                                // A tag may hold alternatives joined by this separator; e.g.
                                // X_miaotao_Y matches a line containing X or Y, and empty parts
                                // are ignored.
                                String[] parts = tag.split("_miaotao_");
                                boolean hastag = false;
                                for (String part : parts) {
                                    if (!part.equals("")) {
                                        hastag = line.contains(part);
                                        if (hastag) {
                                            break;
                                        }
                                    }
                                }

                                // Every matching tag gets its own entry holding all versions of
                                // the line, e.g. 1.2 and 3.4 become 1.2/3.4/.
                                if (hastag) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    IosVersionScanBean scanBean = new IosVersionScanBean();
                                    scanBean.setName(tag);
                                    for (String ver : versions) {
                                        stringBuilder.append(ver + "/");
                                    }
                                    scanBean.setVer(stringBuilder.toString());
                                    scanBeans.add(scanBean);
                                }
                            }
                        }

                    }

                    // Appended rather than replaced, so versions from all binaries accumulate.
                    iosVersionResultBean.getList().addAll(scanBeans);
                    System.out.println("  iosVersionResultBean.getList(). size:" + iosVersionResultBean.getList().size());
                }
            }
        });

        // An empty currAsciiFile gives new File(""), which scanKeyword reports as not existing, so
        // no keyword is marked found.
        scanKeyword(scannerBean, new File(currAsciiFile));

        // With no versions collected, keyword entries keep whatever ver they were loaded with.
        if (iosVersionResultBean.getList().size() == 0) {
            System.err.println("iosVersionResultBean.getList().size()==0");
        } else {
            addVersionsToResult();
        }
    }

    /**
     * Sets ver on each valid ad keyword from collected entries whose name equals its versionTag;
     * this relies on afterCopyNode storing entries under the tag itself.
     */
    private void addVersionsToResult() {
        // Covers the case where scanKeyword never ran or the configuration had no list.
        if (resultBean == null || resultBean.getList() == null) {
            System.err.println("resultBean==null||resultBean.getList()==null");
            return;
        }

        loggerListener.updateLog("addVersionsToResult...");
        List<RalsaRoKeywordBean> list = resultBean.getList();
        for (RalsaRoKeywordBean resultB : list) {
            if (resultB.getAdType() != AdType.VALID_AD) {
                continue;
            }
            // A keyword with no matching entry gets an empty string, replacing any earlier value.
            resultB.setVer(searchVersionInResult(resultB.getVersionTag()));
        }
    }

    /**
     * Serialises the report to a log path derived from the bundle identifier read by scanPlist, so
     * scanPlist must run first; an existing file at that path is replaced.
     */
    private String writeResult() {
        Gson gson = new Gson();
        String json = gson.toJson(iosScanResultBean);
        String filePath = checkLogFile(false, iosScanResultBean.getIpaInfoPlistResult().bundleIdentifier);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MTUtils.addContentToFile(file, json);
        return filePath;
    }

    /**
     * 读取 Info.plist 中的应用信息
     */
    public void scanPlist(File file) {
        // Created outside the try so the finally block can attach it even when only partly filled.
        IpaInfoPlistResult result = new IpaInfoPlistResult();
        try {
            loggerListener.updateLog("scaning plist in file " + file.getAbsolutePath());
            iosScanResultBean = new IosScanResultBean();

            PList plistReader = new PList();

            Map<String, Object> map = (Map<String, Object>) plistReader.openPListFile(file);

            result.bundleIdentifier = (String) map.get("CFBundleIdentifier");
            result.versionName = (String) map.get("CFBundleShortVersionString");
            result.versionCode = (String) map.get("CFBundleVersion");
            result.minimumOSVersion = (String) map.get("MinimumOSVersion");
            result.gADApplicationIdentifier = (String) map.get("GADApplicationIdentifier");
            result.appLovinSdkKey = (String) map.get("AppLovinSdkKey");
            result.facebookAppID = (String) map.get("FacebookAppID");

            // A missing Fabric dictionary throws here; the catch prints it and the fields already
            // read are kept.
            Map<String, Object> fabricMap = (Map<String, Object>) map.get("Fabric");
            result.fabricAPIKey = (String) fabricMap.get("APIKey");


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            iosScanResultBean.setIpaInfoPlistResult(result);
        }

    }

    /**
     * Joins distinct non-empty versions of entries named versiontag, each followed by a slash; a
     * version already contained in the text built so far is skipped, e.g. 1.0/ twice yields 1.0//
     * once.
     */
    private String searchVersionInResult(String versiontag) {
        StringBuilder stringBuilder = new StringBuilder();
        for (IosVersionScanBean bean : iosVersionResultBean.getList()) {
            if (bean.getName().equals(versiontag) && !bean.getVer().equals("") && !stringBuilder.toString().contains
                    (bean.getVer())) {
                stringBuilder.append(bean.getVer()).append("/");
            }
        }

        return stringBuilder.toString();

    }

    public String getDefaultKewordPath() {
        return DirManager.getInstance().getCurrBinDir() + "default_ios_keywords";
    }


    /**
     * Reads the keyword configuration in the format generateKeyword writes; returns null when the
     * file is missing or parses to null.
     */
    public RalsaRoBean generateScanBeanFromFile() {
        File file = new File(getDefaultKewordPath());
        if (!file.exists()) {
            System.err.println("generateScanBeanFromFile file not exist " + file.getAbsolutePath());

            return null;
        }
        String jsonStr = MTUtils.readStrFromFile(file);
        Gson gson = new Gson();
        RalsaRoBean scannerBean = gson.fromJson(jsonStr, RalsaRoBean.class);

        if (scannerBean == null) {
            System.err.println(" scannerBean from jsonstr is null " + file.getAbsolutePath());
            return null;
        }

        return scannerBean;
    }

    /**
     * 信息扫描
     *
     * @param scannerBean
     * @param file
     */
    public void scanKeyword(RalsaRoBean scannerBean, File file) {
        // Assigned before the checks, so even when the scan stops early later steps see this
        // bean's list, with existed flags left as loaded.
        resultBean = scannerBean;

        List<RalsaRoKeywordBean> list = scannerBean.getList();
        if (list == null || list.size() == 0) {
            loggerListener.updateLog(" RalsaRoKeywordBean scanKeywordsList is null ");
            return;
        }

        if (!file.exists()) {
            loggerListener.updateLog("ascii文件不存在 " + file.getAbsolutePath());
            return;
        }

        loggerListener.updateLog("scanning keyword in file " + file.getAbsolutePath());


        // For each keyword its content strings are tried in order and the first hit stops the
        // search; existed is set either way.
        for (RalsaRoKeywordBean bean : list) {
            List<String> contents = bean.getContent();
            boolean exist = false;
            for (String content : contents) {
                exist = checkContentExist(content, file, bean);
                if (exist) {
                    break;
                }
            }

            bean.setExisted(exist);

        }
    }


    /**
     * Rereads the file from the start for each content string and stops at the first line
     * containing it; on a hit the bean's content becomes a one-element list with that whole line,
     * which scanKeyword tolerates because it breaks right away. Any read failure is printed and
     * counts as not found.
     */
    public boolean checkContentExist(String content, File file, RalsaRoKeywordBean bean) {
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(file.getAbsolutePath());
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            do {
                line = reader.readLine();
                if (line == null) {
                    inputStream.close();
                    return false;
                } else if (line.contains(content)) {
                    inputStream.close();
                    ArrayList<String> contentList = new ArrayList<>();
                    contentList.add(line);
                    bean.setContent(contentList);
                    return true;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;

    }


    /**
     * Converts an InvalidAds JSON file into the keyword configuration format: each entry takes its
     * description as name, becomes VALID_AD only when its category equals the fixed literal, keeps
     * its keywords as content and gets a version tag. One fixed extra entry is appended and the
     * result replaces the file at a fixed path.
     */
    public static void generateKeyword(String path) {

        System.out.println("doing");

        String jsonStr = MTUtils.readStrFromFile(new File(path));
        Gson gson = new Gson();
        InvalidAds tempList = gson.fromJson(jsonStr, InvalidAds.class);
        RalsaRoBean ralsaRoBean = new RalsaRoBean();
        List<RalsaRoKeywordBean> keywordBeans = new ArrayList<>();
        List<InvalidAds.KeyWordInfo> list = tempList.getList();
        for (InvalidAds.KeyWordInfo info : list) {
            RalsaRoKeywordBean bean = new RalsaRoKeywordBean();
            bean.setName(info.getDescription());
            bean.setAdType(info.getCategory().equals("联盟过滤") ? AdType.VALID_AD : AdType.NOT_AD);
            bean.setContent(info.getKeywords());
            setVersionTag(bean);
            keywordBeans.add(bean);
        }

        RalsaRoKeywordBean bean = new RalsaRoKeywordBean();
        bean.setName("MoPub");
        bean.setAdType(AdType.VALID_AD);
        // Raw list holding a single method signature used as this entry's only keyword.
        List contents = new ArrayList();
        contents.add("-[MPRewardedVideo init]");
        bean.setContent(contents);
        setVersionTag(bean);
        keywordBeans.add(bean);

        ralsaRoBean.setList(keywordBeans);

        String keywordStr = gson.toJson(ralsaRoBean);

        File file = new File("/Users/example/Desktop/default_ios_keywords");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MTUtils.addContentToFile(file, keywordStr);

        System.out.println("done " + file.getAbsolutePath());


    }

    /**
     * Only valid ad entries are tagged, by exact name match; the tag is a literal searched for in
     * binary string lines and also the name under which afterCopyNode stores versions for
     * addVersionsToResult. Unmatched names keep their current tag.
     */
    private static void setVersionTag(RalsaRoKeywordBean bean) {
        if (bean.getAdType() != AdType.VALID_AD) {
            return;
        }

        if (bean.getName().equals("AdColony")) {
            bean.setVersionTag("Attempting to initialize the AdColony SDK with:");
        } else if (bean.getName().equals("Applovin")) {
            bean.setVersionTag("aerserv\nappodeal");
        } else if (bean.getName().equals("Facebook")) {
            bean.setVersionTag("FBAdBidPayload");
        } else if (bean.getName().equals("Vungle")) {
            bean.setVersionTag("Vungle's SDK");
        } else if (bean.getName().equals("IronSource")) {
            bean.setVersionTag("Initializing IronSource with appkey");
        } else if (bean.getName().equals("Chartboost")) {
            bean.setVersionTag("Block was nil in executeBlockOnSchedulerQueue so nothing was queued.");
        } else if (bean.getName().equals("Unity")) {
            bean.setVersionTag("config.unityads.unity3d.com");
        } else if (bean.getName().equals("Mintegral")) {
            bean.setVersionTag("initializeNetworkWithConfiguration for Mintegral");
        } else if (bean.getName().equals("MoPub")) {
            bean.setVersionTag("Failed to initialize Chartboost SDK: missing appId. Make sure you have a valid appId " +
                    "entered on the MoPub dashboard.");
        }
    }
}
