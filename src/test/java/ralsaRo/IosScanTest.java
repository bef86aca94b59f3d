/*
 * Tests the iOS ipa scan end to end. Each test builds small ipa zips or raw binaries in a per-test
 * temporary folder, runs them through the RalsaRoHelper singleton, AscStrings or ScanMatchUtils,
 * and checks the outcome. For full scans, the JSON result file is read back with Gson. The keyword
 * file is restored before every test, because the singleton and its files outlive a single test.
 */
package ralsaRo;

import com.dd.plist.BinaryPropertyListWriter;
import com.dd.plist.NSDictionary;
import com.google.gson.Gson;
import com.test.rebuilttool.manager.DirManager;
import com.test.rebuilttool.manager.ScannHelper;
import com.test.rebuilttool.utils.MTUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ralsaRo.beans.IosScanResultBean;
import ralsaRo.beans.IpaVersionBean;
import ralsaRo.beans.RalsaRoKeywordBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class IosScanTest {

    /**
     * Gives each test a fresh, empty directory. runStrings depends on this, since newFile refuses
     * a name that already exists.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Puts the shipped iOS keyword file into the bin dir, as the iOS reset does.
     */
    @Before
    public void resetIosKeywords() throws IOException {
        try (InputStream is = IosScanTest.class.getResourceAsStream("/default_ios_keywords")) {
            // REPLACE_EXISTING is needed because the file is left over from an earlier test;
            // without it Files.copy throws FileAlreadyExistsException.
            Files.copy(is, Paths.get(RalsaRoHelper.getInstance().getDefaultKewordPath()),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Scans an ipa as MainUI does: keywords found and not found, SDK versions from the version
     * lines, the binary Info.plist facts, and ignored extensions left out of the extraction.
     */
    @Test
    public void scanIpaWritesResult() throws Exception {
        // scanIpa returns the path of the JSON result file it wrote.
        String path = RalsaRoHelper.getInstance().scanIpa(writeGoodIpa().getAbsolutePath());

        File resultFile = new File(path);
        assertEquals(new File(ScannHelper.getResultDir(false)).getAbsolutePath(), resultFile.getParent());
        // The result name starts with the plist bundle identifier followed by an underscore.
        assertTrue(resultFile.getName().startsWith("com.example.demo_"));
        IosScanResultBean result = readResult(path);
        assertEquals("com.example.demo", result.getIpaInfoPlistResult().bundleIdentifier);
        assertEquals("2.3.4", result.getIpaInfoPlistResult().versionName);
        assertEquals("234", result.getIpaInfoPlistResult().versionCode);
        assertEquals("11.0", result.getIpaInfoPlistResult().minimumOSVersion);
        assertEquals("ca-app-pub-1111~2222", result.getIpaInfoPlistResult().gADApplicationIdentifier);
        assertEquals("lovin-key", result.getIpaInfoPlistResult().appLovinSdkKey);

        assertTrue(find(result, "Admob").isExisted());
        // The version is matched exactly, including the trailing slash the scan appends to the
        // afma string.
        assertEquals("afma-sdk-i-v8.1.0/", find(result, "Admob").getVer());
        assertTrue(find(result, "Vungle").isExisted());
        // Only the prefix is fixed here, and the message argument prints the actual version on
        // failure.
        assertTrue(find(result, "Vungle").getVer(), find(result, "Vungle").getVer().startsWith("6.10.1/"));
        assertTrue(find(result, "UpArpu").isExisted());
        assertFalse(find(result, "Unity").isExisted());
        // A keyword that is not found reports an empty version string, not null.
        assertEquals("", find(result, "Unity").getVer());
        assertFalse(find(result, "Batmobi").isExisted());

        // The extraction folder is named after the ipa file and sits under the temp dir.
        File app = new File(DirManager.getInstance().getTempDir() + "Demo.ipa/Payload/Demo.app");
        assertTrue(new File(app, "Info.plist").exists());
        assertTrue(new File(app, "Demo.ascii").exists());
        // Both of these files contain VungleSDK, so their absence shows that ignored extensions
        // are never extracted.
        assertFalse(new File(app, "song.mp3").exists());
        assertFalse(new File(app, "Guide.pdf").exists());
    }

    /**
     * A printable run crossing the 4096-byte read boundary is one line, as is a run ending the
     * file.
     */
    @Test
    public void stringsKeepRunAcrossReadBoundary() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Zero bytes put the run at offsets 4090 to 4106, so it straddles offset 4096 and must
        // still come out as one line.
        bytes.write(new byte[4090]);
        bytes.write(ascii("AcrossTheBoundary\0"));
        bytes.write(new byte[5000]);
        // The run "xy" is too short to be emitted, and "lastRun" has no closing NUL, so only the
        // end of the file closes it.
        bytes.write(ascii("xy\0lastRun"));
        AscStrings strings = runStrings(bytes.toByteArray());
        List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "x.ascii").toPath());
        assertEquals(Arrays.asList("AcrossTheBoundary", "lastRun"), lines);
        // Neither line looks like a version, so no version entries are made.
        assertEquals(0, strings.getVerionsList().size());
    }

    /**
     * A version entry closes after five more lines; one still open at the end of the file is
     * kept.
     */
    @Test
    public void versionEntryOpenAtEndIsKept() throws Exception {
        // Trace: "1.0.0" opens an entry that takes aaa to eee and closes before fff. "zz 2.5"
        // opens a second entry, and only "tag" follows it before the end.
        AscStrings strings = runStrings(ascii("1.0.0\0aaa\0bbb\0ccc\0ddd\0eee\0fff\0zz 2.5\0tag\0"));
        List<IpaVersionBean> versions = strings.getVerionsList();
        assertEquals(2, versions.size());
        assertEquals(Arrays.asList("1.0.0"), versions.get(0).getVersionStr());
        // Each line in an entry is prefixed with "__".
        assertEquals("__1.0.0__aaa__bbb__ccc__ddd__eee", versions.get(0).getLine().toString());
        assertEquals(Arrays.asList("zz 2.5"), versions.get(1).getVersionStr());
        assertEquals("__zz 2.5__tag", versions.get(1).getLine().toString());

        // A second export on the same instance starts afresh; one onto the source itself is refused.
        strings.stringsToNewName("y.ascii");
        // Still two rather than four, so the version list is rebuilt on each export, not appended
        // to.
        assertEquals(2, strings.getVerionsList().size());
        File src = new File(tmp.getRoot(), "bin");
        byte[] before = Files.readAllBytes(src.toPath());
        try {
            // Writing to the source's own name must throw and leave the source bytes unchanged.
            strings.stringsToNewName("bin");
            fail();
        } catch (IllegalArgumentException expected) {
            assertArrayEquals(before, Files.readAllBytes(src.toPath()));
        }
    }

    /**
     * An ipa without a qualifying executable (only a small one) reports this scan's keywords, none
     * found, even right after a scan with hits.
     */
    @Test
    public void ipaWithoutExecutableFindsNothing() throws Exception {
        // This first scan has hits, so the checks below also prove that results do not carry over
        // between scans.
        RalsaRoHelper.getInstance().scanIpa(writeGoodIpa().getAbsolutePath());

        File ipa = tmp.newFile("Small.ipa");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ipa))) {
            // The good ipa's executable is padded past 2 MiB; this one is 23 bytes, and the
            // keywords inside it are not reported.
            put(zip, "Payload/Small.app/Small", ascii("GADMobileAds\0VungleSDK\0"));
        }
        IosScanResultBean result = readResult(RalsaRoHelper.getInstance().scanIpa(ipa.getAbsolutePath()));
        assertNotNull(result.getList());
        // The count of entries loaded from the default keyword file.
        assertEquals(12, result.getList().size());
        for (RalsaRoKeywordBean bean : result.getList()) {
            assertFalse(bean.getName(), bean.isExisted());
        }
    }

    /**
     * The default ignore flag skips audio, document and "other" extensions only.
     */
    @Test
    public void ignoredExtensions() {
        int flag = ScanMatchUtils.createDefaultIngnorExternNameFlag();
        for (String name : new String[]{"Payload/A.app/a.mp3", "Payload/A.app/b.pdf", "Payload/A.app/c.nib",
                "Payload/A.app/x.tar.zip"}) {
            assertTrue(name, ScanMatchUtils.isIngoreExternName(name, flag));
        }
        for (String name : new String[]{"Payload/A.app/Info.plist", "Payload/A.app/A", ".hidden",
                "Payload/A.app/icon.png", "Payload/A.app/a.json", "Payload/A.app/a.strings", "a.MP3"}) {
            assertFalse(name, ScanMatchUtils.isIngoreExternName(name, flag));
        }
        // A flag of 0 ignores nothing.
        assertFalse(ScanMatchUtils.isIngoreExternName("a.mp3", 0));
    }

    /**
     * Builds an executable of 1000 zero bytes, then the keyword strings and two version runs, then
     * more than 2 MiB of padding. It is zipped with a binary Info.plist and two ignored-extension
     * files that also hold a keyword.
     */
    private File writeGoodIpa() throws IOException {
        ByteArrayOutputStream exe = new ByteArrayOutputStream();
        exe.write(new byte[1000]);
        // The double NUL makes an empty run between the two keywords.
        exe.write(ascii("GADMobileAds\0\0VungleSDK\0UpArpuSDK\0afma-sdk-i-v8.1.0\0"));
        exe.write(ascii("one\0two\0three\0four\0five\0six\0"));
        // "6.10.1" starts a version entry whose next line names Vungle, which feeds the Vungle
        // version check.
        exe.write(ascii("6.10.1\0Vungle's SDK\0one\0two\0three\0four\0five\0"));
        exe.write(new byte[2 * 1024 * 1024 + 1000]);

        NSDictionary plist = new NSDictionary();
        plist.put("CFBundleIdentifier", "com.example.demo");
        plist.put("CFBundleShortVersionString", "2.3.4");
        plist.put("CFBundleVersion", "234");
        plist.put("MinimumOSVersion", "11.0");
        plist.put("GADApplicationIdentifier", "ca-app-pub-1111~2222");
        plist.put("AppLovinSdkKey", "lovin-key");

        File ipa = new File(tmp.getRoot(), "Demo.ipa");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ipa))) {
            put(zip, "Payload/Demo.app/Demo", exe.toByteArray());
            put(zip, "Payload/Demo.app/Info.plist", BinaryPropertyListWriter.writeToArray(plist));
            put(zip, "Payload/Demo.app/song.mp3", ascii("VungleSDK"));
            put(zip, "Payload/Demo.app/Guide.pdf", ascii("VungleSDK"));
        }
        return ipa;
    }

    /**
     * Writes the bytes to "bin", then exports them through AscStrings to "x.ascii". Tests read the
     * output from the temp root. It can run only once per test, because "bin" may be created only
     * once.
     */
    private AscStrings runStrings(byte[] data) throws IOException {
        File src = tmp.newFile("bin");
        Files.write(src.toPath(), data);
        AscStrings strings = new AscStrings();
        strings.open(src);
        strings.stringsToNewName("x.ascii");
        return strings;
    }

    /**
     * Each call writes one complete zip entry.
     */
    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static IosScanResultBean readResult(String path) {
        return new Gson().fromJson(MTUtils.readStrFromFile(new File(path)), IosScanResultBean.class);
    }

    /**
     * A linear search by name. It throws AssertionError, so a missing keyword fails the test
     * instead of returning null.
     */
    private static RalsaRoKeywordBean find(IosScanResultBean result, String name) {
        for (RalsaRoKeywordBean bean : result.getList()) {
            if (bean.getName().equals(name)) {
                return bean;
            }
        }
        throw new AssertionError("no keyword " + name);
    }
}
