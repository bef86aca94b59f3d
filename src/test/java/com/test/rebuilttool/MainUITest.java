/*
 * Drives the running program's main window from start to finish and checks its static scan-path
 * rule. The start test calls MyClass.main, waits for the frame titled AppString.APP_NAME and
 * gathers the labels of its buttons and first-menu items. It then sends text through System.out
 * and checks that the text reaches both the window's text area and the LoggerHelper log file.
 * Buttons are clicked on the event thread, and the area is polled with waitForText because its
 * text is updated after the print returns. The standard streams and the logger listener are
 * process-wide, so the finally block restores them even when an assertion fails.
 */
package com.test.rebuilttool;

import com.test.rebuilttool.logger.LoggerHelper;
import com.test.rebuilttool.utils.MTUtils;

import org.junit.Test;

import ralsaRo.AppString;
import ralsaRo.RalsaRoHelper;
import ralsaRo.beans.RalsaRoBean;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static com.test.rebuilttool.SwingLookup.find;
import static com.test.rebuilttool.SwingLookup.waitForFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainUITest {

    /**
     * Starts the program as its users do: what it prints reaches the log area and the log file,
     * 清除日志 empties the area, and scan logs are hidden while 屏蔽扫描日志 is ticked.
     */
    @Test
    public void startShowsMainWindowAndLog() throws Exception {
        // The original streams are kept because printed text ends up in the log area, so the
        // program has the streams in hand; the finally block puts them back so later tests do not
        // print into a disposed window.
        PrintStream out = System.out;
        PrintStream err = System.err;
        JFrame frame = null;
        try {
            // main returns without handing back its window, so the frame is found by polling for
            // its title.
            MyClass.main(new String[0]);
            frame = waitForFrame(AppString.APP_NAME);
            List<String> texts = new ArrayList<>();
            collectTexts(frame, texts);
            // A menu's items sit in its popup, which is outside the component tree that
            // collectTexts walks while the menu is closed, so the first menu's items are read by
            // index.
            for (int i = 0; i < frame.getJMenuBar().getMenu(0).getItemCount(); i++) {
                texts.add(frame.getJMenuBar().getMenu(0).getItem(i).getText());
            }
            // Each label must appear among the buttons or the first menu's items; the label is
            // passed as the assertion message so that a missing one is named in the failure.
            for (String label : new String[]{AppString.MENU_ITEM_KEYWORD_SETTING_ANDROID, AppString.MENU_ITEM_KEYWORD_SETTING_IOS,
                    AppString.MENU_ITEM_KEYWORD_RESET_DEFALUT_ANDROID, AppString.MENU_ITEM_KEYWORD_RESET_DEFALUT_IOS,
                    AppString.BUTTON_FILE_SELECT, AppString.BUTTON_APK_SCAN, AppString.BUTTON_LOG_CEAR,
                    AppString.CHECKBOX_SCAN_LOG_COSE, "扫描历史", "检查更新"}) {
                assertTrue(label, texts.contains(label));
            }
            // The default keyword file must exist on disk once startup has finished.
            assertTrue(new File(RalsaRoHelper.getInstance().getDefaultKewordPath()).exists());

            System.out.println("hello from the start test");
            JTextArea logArea = find(frame, JTextArea.class);
            // One println must reach the window and must also be written to the log file.
            assertTrue(waitForText(logArea, "hello from the start test"));
            assertTrue(MTUtils.readStrFromFile(new File(LoggerHelper.getInstance().getLogFilePath()))
                    .contains("hello from the start test"));

            // After the clear button is clicked, waitForText with null waits until the area is
            // empty.
            clickOnEdt(button(frame, AppString.BUTTON_LOG_CEAR));
            assertTrue(waitForText(logArea, null));

            // Ticking the checkbox should hide scan logs; scanning an empty bean would otherwise
            // print the keyword-list-null line. The later println proves that output still flows,
            // so the missing scan line is not just a delay.
            clickOnEdt(button(frame, AppString.CHECKBOX_SCAN_LOG_COSE));
            RalsaRoHelper.getInstance().scanKeyword(new RalsaRoBean(), new File(""));
            System.out.println("after hidden scan log");
            assertTrue(waitForText(logArea, "after hidden scan log"));
            assertFalse(logArea.getText().contains("scanKeywordsList is null"));
            // Unticking the box brings the scan message back, showing that the box toggles rather
            // than turning logging off for good.
            clickOnEdt(button(frame, AppString.CHECKBOX_SCAN_LOG_COSE));
            RalsaRoHelper.getInstance().scanKeyword(new RalsaRoBean(), new File(""));
            assertTrue(waitForText(logArea, "scanKeywordsList is null"));
        } finally {
            System.setOut(out);
            System.setErr(err);
            // Clearing the listener detaches the disposed window from the LoggerHelper singleton.
            LoggerHelper.getInstance().setLoggerListener(null);
            if (frame != null) {
                frame.dispose();
            }
        }
    }

    /**
     * checkScanPath returns null for an accepted path and a message otherwise: a space or
     * parentheses give TIP_ERROT_PATH, while an empty path or an extension other than .apk or .ipa
     * gives some other message.
     */
    @Test
    public void scanPathRules() {
        assertNotNull(MainUI.checkScanPath(""));
        assertEquals(AppString.TIP_ERROT_PATH, MainUI.checkScanPath("/tmp/my app.apk"));
        assertEquals(AppString.TIP_ERROT_PATH, MainUI.checkScanPath("/tmp/app(1).ipa"));
        assertNotNull(MainUI.checkScanPath("/tmp/app.zip"));
        assertNull(MainUI.checkScanPath("/tmp/app.apk"));
        assertNull(MainUI.checkScanPath("/tmp/app.ipa"));
    }


    /**
     * Waits until the area holds the text, or is empty when text is null.
     */
    private static boolean waitForText(JTextArea area, String text) throws Exception {
        // Up to 50 tries 100 ms apart, about five seconds in all. The empty invokeAndWait first
        // drains the events already queued on the event thread, so updates posted before the check
        // are applied before the text is read.
        for (int i = 0; i < 50; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                }
            });
            if (text == null ? area.getText().isEmpty() : area.getText().contains(text)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static void clickOnEdt(final AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Depth-first search for the first button, checkbox included, whose text equals the given
     * text. Menu items are skipped so that a menu entry with the same label cannot be returned.
     * The result is null when nothing matches, and clickOnEdt then fails on the event thread.
     */
    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && !(c instanceof JMenuItem) && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }


    /**
     * Adds the text of every AbstractButton in the tree, checkboxes included, in depth-first
     * order; a null text is added as null.
     */
    private static void collectTexts(Container root, List<String> texts) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton) {
                texts.add(((AbstractButton) c).getText());
            }
            if (c instanceof Container) {
                collectTexts((Container) c, texts);
            }
        }
    }
}
