/*
 * Drives the Android and iOS keyword table windows and their detail forms end to end on the Swing
 * event thread. The tests reach private fields by reflection, type into the fields, click the
 * buttons and read each modal message back as text. After each step they check the keyword file on
 * disk again. After every test, windows the test opened are disposed and both keyword files are
 * reset to their defaults, so each test starts from the same files. Further tests check the reset
 * and first-start creation of the default files, and the converter that writes the iOS keyword
 * file from an exported table.
 */
package com.test.rebuilttool;

import com.google.gson.Gson;
import com.test.rebuilttool.androidScanner.ApkScannerHelper;
import com.test.rebuilttool.beans.AdType;
import com.test.rebuilttool.beans.AndroidScanKewordList;
import com.test.rebuilttool.beans.AndroidScanKeyWord;
import com.test.rebuilttool.beans.ScanType;
import com.test.rebuilttool.utils.MTUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ralsaRo.RalsaRoHelper;
import ralsaRo.beans.RalsaRoBean;
import ralsaRo.beans.RalsaRoKeywordBean;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import update.UpdateHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class KeywordTablesTest {
    /**
     * Paths of the two keyword files the windows edit; the tests compare them byte for byte.
     */
    private static final Path ANDROID = Paths.get(ApkScannerHelper.getDefaultAndroidConfigPath());
    private static final Path IOS = Paths.get(RalsaRoHelper.getInstance().getDefaultKewordPath());

    private Set<Window> windowsBefore;

    @Before
    public void rememberWindows() {
        windowsBefore = new HashSet<>(Arrays.asList(Window.getWindows()));
    }

    @After
    public void disposeWindowsAndResetFiles() {
        for (Window w : Window.getWindows()) {
            if (!windowsBefore.contains(w)) {
                w.dispose();
            }
        }
        // The files are reset after every test, even a failed one, so edits never leak into the
        // next test.
        MainUI.resetAndroidKeywords();
        MainUI.resetIosKeywords();
    }

    /**
     * 设置 → 当前Android关键字: each 新增 item adds a user entry of its kind to the keyword file, a user
     * entry is edited and deleted through its details, and the table reloads after each close.
     */
    @Test
    public void androidTableAddsEditsAndDeletesUserEntries() throws Exception {
        // Starts from the default file, so size begins at the default entry count and the built-in
        // entries come first.
        assertTrue(MainUI.resetAndroidKeywords());
        final AndroidKeyWordUI table = new AndroidKeyWordUI();
        edt(() -> {
            table.setKeyWords(ApkScannerHelper.generateAndroidKeywordList());
            table.show();
        });
        // detailsUI is the form each add menu item fills in; the same object is reused for all
        // four adds.
        Object adder = get(table, "detailsUI");
        // Each row holds the menu item field, name, file paths, version path and content. The
        // paths of row one contain ";" and the content of row four a full-width semicolon, to
        // check both separators.
        String[][] adds = {
                {"addValid", "kwValid", "com/kw/valid/Ad.smali;com.kw.valid", "com/kw/valid/BuildConfig.smali", ""},
                {"addInValid", "kwInvalid", "com/kw/bad", "", ""},
                {"addFileSearch", "kwFile", "com/kw/file", "", ""},
                {"addContentSearch", "kwContent", "", "", "kw_content_hit；kw_other"}};
        // These are the expected ad types for the four menu items, in the same order as adds.
        AdType[] adTypes = {AdType.VALID_AD, AdType.INVALID_AD, AdType.NOT_AD, AdType.NOT_AD};
        int size = ApkScannerHelper.generateAndroidKeywordList().size();
        for (int i = 0; i < adds.length; i++) {
            final JMenuItem item = (JMenuItem) get(table, adds[i][0]);
            // The item is driven by a MOUSE_PRESSED event, not by doClick, so the menu item's
            // press listener opens the form.
            edt(() -> item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
            type(adder, "jTextFieldName", adds[i][1]);
            type(adder, "jTextFieldFilePath", adds[i][2]);
            type(adder, "jTextFieldVerPath", adds[i][3]);
            type(adder, "jTextFieldContent", adds[i][4]);
            // Only the content-search add ticks ignore-ad-lib; later checks expect it on and
            // ignore-system-lib off.
            if (i == 3) {
                click(adder, "checkBoxIgnoreAdLib");
            }
            // The save shows a modal message, so press queues the click and dialog() reads the
            // message.
            press(adder, "btnEdit");
            assertEquals("保存成功!", dialog());

            AndroidScanKeyWord added = android(adds[i][1]);
            // Each successful add grows the list by exactly one: 4 saves give the default size
            // plus 4.
            assertEquals(++size, ApkScannerHelper.generateAndroidKeywordList().size());
            assertEquals(adTypes[i], added.getAdType());
            assertEquals(i == 3 ? ScanType.CONTENT_SEARCH : ScanType.FILE_SEARCH, added.getScanType());
            assertTrue(added.isUserAdded());
            // File paths are checked for the file-search rows only. Row one "a;b" must become the
            // two paths a and b.
            if (i < 3) {
                assertEquals(Arrays.asList(adds[i][2].split(";")), added.getFilePathList());
            }
        }
        assertEquals(Arrays.asList("com/kw/valid/BuildConfig.smali"), android("kwValid").getVersionPathList());
        AndroidScanKeyWord content = android("kwContent");
        assertEquals(Arrays.asList("kw_content_hit", "kw_other"), content.getContent());
        assertTrue(content.isIgnoreAdLib());
        assertFalse(content.isIgnoreSystemLib());
        assertTrue(shown(table.jList).contains("kwValid"));

        // Details of a user entry, as a selected row opens them: edit (a repaint of the row keeps
        // the typed text; the saved entry is what the form shows after), then delete.
        final AndroidKewordDetailsUI details = ((AndroidKeyWordUI.MyRenderer) table.jList.getCellRenderer()).detailsUI;
        // Paints the content entry as selected, which loads it into the details form as a user
        // click would.
        SwingLookup.paintSelected(table.jList, content);
        click(details, "btnEdit");
        type(details, "jTextFieldContent", "kw_changed");
        // A second repaint before applying checks that redrawing the row does not overwrite the
        // text typed into the form.
        SwingLookup.paintSelected(table.jList, content);
        press(details, "btnApply");
        assertEquals("保存成功！", dialog());
        click(details, "btnEdit");
        // Giving up after the save reloads the form from the saved entry. The list ["kw_changed"]
        // is shown joined with a trailing ";".
        click(details, "btnGiveUp");
        assertEquals("kw_changed;", ((JTextField) get(details, "jTextFieldContent")).getText());
        AndroidScanKeyWord edited = android("kwContent");
        assertEquals(Arrays.asList("kw_changed"), edited.getContent());
        assertEquals(ScanType.CONTENT_SEARCH, edited.getScanType());
        assertTrue(edited.isUserAdded());
        // An edit replaces its entry in place, so the count equals the count after the four adds.
        assertEquals(size, ApkScannerHelper.generateAndroidKeywordList().size());

        final AndroidScanKeyWord valid = android("kwValid");
        // Delete is reached by showing the entry directly, without selecting its row.
        edt(() -> details.show(valid));
        press(details, "btnDelete");
        assertEquals("删除成功！！", dialog());
        assertNull(android("kwValid"));
        assertEquals(size - 1, ApkScannerHelper.generateAndroidKeywordList().size());
        assertFalse(shown(table.jList).contains("kwValid"));
        // Adding, editing and deleting user entries leave the file's keyword version at 1.
        assertEquals(1, UpdateHelper.getAndroidKeywordVersion(ANDROID.toFile()));
    }

    /**
     * Built-in entries can be neither edited nor deleted, a name already present (in any case) and
     * a missing required field are refused, and the keyword file stays byte for byte the same.
     */
    @Test
    public void androidTableRefusals() throws Exception {
        // The bytes are read after the reset, so the final check proves that none of the refused
        // actions wrote to the file.
        assertTrue(MainUI.resetAndroidKeywords());
        byte[] before = Files.readAllBytes(ANDROID);
        // Entry 0 of the default list is built in, so both edit and delete must be refused.
        final AndroidScanKeyWord builtIn = ApkScannerHelper.generateAndroidKeywordList().get(0);
        final AndroidKewordDetailsUI details = new AndroidKewordDetailsUI();
        edt(() -> details.show(builtIn));
        press(details, "btnEdit");
        assertEquals("默认配置不允许修改！", dialog());
        press(details, "btnDelete");
        assertEquals("默认配置不允许删除！", dialog());

        // The same window as the add form: its name field and boxes are open again.
        final AndroidKewordDetailsUI adder = details;
        final AndroidScanKeyWord newFile = new AndroidScanKeyWord();
        newFile.setAdType(AdType.VALID_AD);
        newFile.setScanType(ScanType.FILE_SEARCH);
        edt(() -> adder.show(newFile, true));
        assertTrue(((JTextField) get(adder, "jTextFieldName")).isEnabled());
        assertTrue(((AbstractButton) get(adder, "checkBoxIgnoreAdLib")).isEnabled());
        // The upper-cased built-in name must still count as a duplicate. The refusal then shows a
        // second message, read in order.
        type(adder, "jTextFieldName", builtIn.getName().toUpperCase());
        type(adder, "jTextFieldFilePath", "com/kw/dup");
        press(adder, "btnEdit");
        assertEquals("唯一标识已存在", dialog());
        assertEquals("保存失败!", dialog());

        type(adder, "jTextFieldName", "kwNew");
        // An empty file path is missing a required field for a file search. The same holds for an
        // empty content on a content search below.
        type(adder, "jTextFieldFilePath", "");
        press(adder, "btnEdit");
        assertEquals("缺少必要参数！", dialog());

        final AndroidScanKeyWord newContent = new AndroidScanKeyWord();
        newContent.setAdType(AdType.NOT_AD);
        newContent.setScanType(ScanType.CONTENT_SEARCH);
        edt(() -> adder.show(newContent, true));
        type(adder, "jTextFieldName", "kwNew");
        press(adder, "btnEdit");
        assertEquals("缺少必要参数！", dialog());
        // The file is unchanged after the five refusals.
        assertArrayEquals(before, Files.readAllBytes(ANDROID));
    }

    /**
     * 设置 → 当前IOS关键字: both 新增 kinds are added, a user entry is edited and deleted, the table
     * reloads and the file keeps its configVer.
     */
    @Test
    public void iosTableAddsEditsAndDeletesUserEntries() throws Exception {
        // Same flow as the Android table over the iOS file. This add form has no content or ignore
        // boxes, and the ad type comes from the chosen menu item.
        assertTrue(MainUI.resetIosKeywords());
        final IosKeyWordUI table = new IosKeyWordUI();
        edt(() -> {
            table.setKeyWords(RalsaRoHelper.getInstance().generateScanBeanFromFile().getList());
            table.show();
        });
        Object adder = get(table, "detailsUI");
        // The row-one list mixes a full-width and a trailing ';'; it must still yield exactly two
        // strings, with no empty item.
        String[][] adds = {{"addValid", "kwIosValid", "KwAdView；KwAdLoader;", "KwAd SDK version"},
                {"addInValid", "kwIosBad", "KwBadSdk", ""}};
        int size = ios().getList().size();
        for (int i = 0; i < adds.length; i++) {
            final JMenuItem item = (JMenuItem) get(table, adds[i][0]);
            edt(() -> item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
            type(adder, "jTextFieldName", adds[i][1]);
            type(adder, "jTextFieldFilePath", adds[i][2]);
            type(adder, "jTextFieldVerPath", adds[i][3]);
            press(adder, "btnEdit");
            assertEquals("保存成功!", dialog());
            RalsaRoKeywordBean added = ios(adds[i][1]);
            assertEquals(++size, ios().getList().size());
            assertEquals(i == 0 ? AdType.VALID_AD : AdType.INVALID_AD, added.getAdType());
            // The version tag is stored as typed, including the empty string of the second row.
            assertEquals(adds[i][3], added.getVersionTag());
            assertTrue(added.isUserAdded());
        }
        assertEquals(Arrays.asList("KwAdView", "KwAdLoader"), ios("kwIosValid").getContent());
        assertTrue(shown(table.jList).contains("kwIosValid"));

        final IosKewordDetailsUI details = ((IosKeyWordUI.MyRenderer) table.jList.getCellRenderer()).detailsUI;
        final RalsaRoKeywordBean bad = ios("kwIosBad");
        // Loads the invalid entry into the renderer's details as a row selection would. The second
        // repaint after typing checks the text survives.
        SwingLookup.paintSelected(table.jList, bad);
        click(details, "btnEdit");
        type(details, "jTextFieldFilePath", "KwBadSdk;KwBadLoader");
        SwingLookup.paintSelected(table.jList, bad);
        press(details, "btnApply");
        assertEquals("保存成功！", dialog());
        RalsaRoKeywordBean edited = ios("kwIosBad");
        assertEquals(Arrays.asList("KwBadSdk", "KwBadLoader"), edited.getContent());
        assertEquals(AdType.INVALID_AD, edited.getAdType());
        assertTrue(edited.isUserAdded());
        // Editing keeps the count. Delete below lowers it by one and removes the name from the
        // shown list.
        assertEquals(size, ios().getList().size());

        final RalsaRoKeywordBean valid = ios("kwIosValid");
        edt(() -> details.show(valid));
        press(details, "btnDelete");
        assertEquals("删除成功！！", dialog());
        assertNull(ios("kwIosValid"));
        assertEquals(size - 1, ios().getList().size());
        assertFalse(shown(table.jList).contains("kwIosValid"));
        // configVer stays 1 through all user edits.
        assertEquals(1, ios().getConfigVer());
    }

    /**
     * The iOS counterpart of the Android refusals, where the form to add is a fresh window. The
     * lower-cased built-in name is refused as a duplicate, and an empty content is refused.
     */
    @Test
    public void iosTableRefusals() throws Exception {
        assertTrue(MainUI.resetIosKeywords());
        byte[] before = Files.readAllBytes(IOS);
        final RalsaRoKeywordBean builtIn = ios().getList().get(0);
        final IosKewordDetailsUI details = new IosKewordDetailsUI();
        edt(() -> details.show(builtIn));
        press(details, "btnEdit");
        assertEquals("默认配置不允许修改！", dialog());
        press(details, "btnDelete");
        assertEquals("默认配置不允许删除！", dialog());

        final IosKewordDetailsUI adder = new IosKewordDetailsUI();
        final RalsaRoKeywordBean newBean = new RalsaRoKeywordBean();
        newBean.setAdType(AdType.INVALID_AD);
        edt(() -> adder.show(newBean, true));
        type(adder, "jTextFieldName", builtIn.getName().toLowerCase());
        type(adder, "jTextFieldFilePath", "KwDup");
        press(adder, "btnEdit");
        assertEquals("唯一标识已存在", dialog());
        assertEquals("保存失败!", dialog());

        type(adder, "jTextFieldName", "kwNew");
        type(adder, "jTextFieldFilePath", "");
        press(adder, "btnEdit");
        assertEquals("缺少必要参数！", dialog());
        // The keyword file is byte for byte the same after every refusal.
        assertArrayEquals(before, Files.readAllBytes(IOS));
    }

    /**
     * The resets put back the default files after they were changed, and the start creates them
     * when they are missing.
     */
    @Test
    public void resetsRestoreDefaultKeywordFiles() throws Exception {
        // Copy of the iOS default read straight from the classpath resource, as the reference for
        // both reset and creation.
        byte[] shipped = Files.readAllBytes(Paths.get(MainUI.class.getResource("/default_ios_keywords").toURI()));
        // Overwrites both files with configVer 5 and an empty list, so the reset must rewrite them
        // completely.
        Files.write(ANDROID, "{\"configVer\":5,\"list\":[]}".getBytes(StandardCharsets.UTF_8));
        Files.write(IOS, "{\"configVer\":5,\"list\":[]}".getBytes(StandardCharsets.UTF_8));
        assertTrue(MainUI.resetAndroidKeywords());
        assertTrue(MainUI.resetIosKeywords());
        AndroidScanKewordList android = new Gson().fromJson(MTUtils.readStrFromFile(ANDROID.toFile()), AndroidScanKewordList.class);
        assertEquals(1, android.getConfigVer());
        // The Android default must match the generated built-in list when both are serialised to
        // JSON, with configVer 1.
        assertEquals(new Gson().toJson(ApkScannerHelper.generateScanBean()), new Gson().toJson(android.getList()));
        assertArrayEquals(shipped, Files.readAllBytes(IOS));

        // Keeps the Android default bytes so first-start creation can be compared against the
        // reset output.
        byte[] androidDefault = Files.readAllBytes(ANDROID);
        Files.delete(ANDROID);
        Files.delete(IOS);
        // The method is private and static, so it is made accessible and invoked with a null
        // target.
        Method create = MainUI.class.getDeclaredMethod("createDefaultKeywordFiles");
        create.setAccessible(true);
        create.invoke(null);
        assertArrayEquals(androidDefault, Files.readAllBytes(ANDROID));
        assertArrayEquals(shipped, Files.readAllBytes(IOS));
    }

    /**
     * Job 10: an exported keyword table becomes the iOS keyword file at the path the code names.
     */
    @Test
    public void converterWritesIosKeywordFile() throws Exception {
        // Fixed output path the converter writes to. created ends at the highest ancestor folder
        // that did not exist, or stays null when all exist. The finally block then removes only
        // what the test made.
        File out = new File("/Users/example/Desktop/default_ios_keywords");
        File created = null;
        for (File d = out.getParentFile(); d != null && !d.exists(); d = d.getParentFile()) {
            created = d;
        }
        File table = File.createTempFile("keyword_table", ".json");
        try {
            // Writes stale text first, which also creates the missing folders, so the converter
            // must replace an existing file.
            MTUtils.overriteContentToFile(out, "stale content");
            // Three table rows, two in one category and one in another; category decides the ad
            // type.
            Files.write(table.toPath(), ("{\"list\":["
                    + "{\"description\":\"Vungle\",\"category\":\"联盟过滤\",\"keywords\":[\"VungleSDK\",\"VungleAd\"]},"
                    + "{\"description\":\"KwNet\",\"category\":\"联盟过滤\",\"keywords\":[\"KwNetAd\"]},"
                    + "{\"description\":\"Facebook\",\"category\":\"其它\",\"keywords\":[\"FBSDKLog\"]}]}")
                    .getBytes(StandardCharsets.UTF_8));
            RalsaRoHelper.generateKeyword(table.getPath());

            List<RalsaRoKeywordBean> list = new Gson().fromJson(MTUtils.readStrFromFile(out), RalsaRoBean.class).getList();
            // Four entries come back: the three rows in order plus one more that the converter
            // adds itself, at index 3.
            assertEquals(4, list.size());
            assertEquals("Vungle", list.get(0).getName());
            assertEquals(AdType.VALID_AD, list.get(0).getAdType());
            assertEquals(Arrays.asList("VungleSDK", "VungleAd"), list.get(0).getContent());
            assertEquals("Vungle's SDK", list.get(0).getVersionTag());
            assertEquals(AdType.VALID_AD, list.get(1).getAdType());
            // Rows of the same category do not all get a version tag; the second row has none.
            assertNull(list.get(1).getVersionTag());
            assertEquals(AdType.NOT_AD, list.get(2).getAdType());
            assertNull(list.get(2).getVersionTag());
            RalsaRoKeywordBean mopub = list.get(3);
            assertEquals("MoPub", mopub.getName());
            assertEquals(AdType.VALID_AD, mopub.getAdType());
            assertEquals(Arrays.asList("-[MPRewardedVideo init]"), mopub.getContent());
            assertTrue(mopub.getVersionTag().contains("MoPub dashboard"));
        } finally {
            // The table file and the output are removed even when an assertion fails.
            table.delete();
            MTUtils.deleteDir(created != null ? created : out);
        }
    }

    /**
     * Reloads the list from the file on each call and matches the name exactly and
     * case-sensitively. Returns null once the entry is deleted.
     */
    private static AndroidScanKeyWord android(String name) {
        for (AndroidScanKeyWord k : ApkScannerHelper.generateAndroidKeywordList()) {
            if (k.getName().equals(name)) {
                return k;
            }
        }
        return null;
    }

    /**
     * Parses the iOS keyword file fresh on each call, so assertions always see the saved state.
     */
    private static RalsaRoBean ios() {
        return RalsaRoHelper.getInstance().generateScanBeanFromFile();
    }

    private static RalsaRoKeywordBean ios(String name) {
        for (RalsaRoKeywordBean k : ios().getList()) {
            if (k.getName().equals(name)) {
                return k;
            }
        }
        return null;
    }

    /**
     * Names in the table's list as it is shown now.
     */
    private static List<String> shown(final JList<?> list) throws Exception {
        // The model is read on the event thread. Each element goes through a Gson tree to get its
        // "name", so both table types work without a cast.
        final List<String> names = new ArrayList<>();
        edt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++) {
                names.add(new Gson().toJsonTree(list.getModel().getElementAt(i)).getAsJsonObject().get("name").getAsString());
            }
        });
        return names;
    }

    private static Object get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the named fields must be
        // declared there and not inherited.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void type(Object ui, String field, final String text) throws Exception {
        final JTextField textField = (JTextField) get(ui, field);
        edt(() -> textField.setText(text));
    }

    /**
     * A click that opens no dialog.
     */
    private static void click(Object ui, String button) throws Exception {
        // doClick runs on the event thread and waits, so the action must open no modal dialog,
        // which would block the test thread.
        final AbstractButton b = (AbstractButton) get(ui, button);
        edt(b::doClick);
    }

    /**
     * A click whose action shows a modal dialog; read it with dialog().
     */
    private static void press(Object ui, String button) throws Exception {
        // invokeLater returns at once, leaving the event thread to run the action and block in its
        // modal dialog while dialog() polls.
        SwingUtilities.invokeLater(((AbstractButton) get(ui, button))::doClick);
    }

    /**
     * Waits for the showing message dialog, disposes it and returns its message once the action
     * that opened it has gone on.
     */
    private static String dialog() throws Exception {
        // Polls up to 100 times at 50 ms, about 5 s, before failing.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Relies on a JOptionPane dialog, whose content pane holds the option pane as
                    // component 0.
                    Object message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    w.dispose();
                    // The empty task runs once the event queue reaches it: after the action that
                    // opened the dialog resumes and finishes, or while a following dialog is
                    // already open. Callers then see the action's effects.
                    edt(() -> {
                    });
                    return String.valueOf(message);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown");
    }

    private static void edt(Runnable runnable) throws Exception {
        // invokeAndWait blocks until the task ends and must not be called from the event thread
        // itself.
        SwingUtilities.invokeAndWait(runnable);
    }
}
