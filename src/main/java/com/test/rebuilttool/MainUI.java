/*
 * Holds the tool's main window and the actions behind its controls. A file scan runs on a worker
 * thread, which calls AndroidScanHelper for an apk or RalsaRoHelper for an ipa and then opens
 * ScanResultUI on the Swing thread with the result file. Log text from LoggerHelper and from the
 * scanners is appended to the log area through listeners installed here. The history button
 * rebuilds its list from the result files' names on each click. The update check runs on its own
 * thread and reports only to standard output. Missing keyword files are recreated before the
 * window is shown.
 */
package com.test.rebuilttool;

import com.google.gson.Gson;
import com.test.rebuilttool.androidScanner.AndroidScanHelper;
import com.test.rebuilttool.androidScanner.ApkScannerHelper;
import com.test.rebuilttool.androidScanner.ColorConst;
import com.test.rebuilttool.beans.AndroidScanKewordList;
import com.test.rebuilttool.beans.AndroidScanKeyWord;
import com.test.rebuilttool.listener.LoggerListener;
import com.test.rebuilttool.logger.LoggerHelper;
import com.test.rebuilttool.manager.DirManager;
import com.test.rebuilttool.manager.ScannHelper;
import com.test.rebuilttool.utils.MTUtils;

import ralsaRo.AppString;
import ralsaRo.RalsaRoHelper;
import ralsaRo.beans.RalsaRoBean;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import update.UpdateHelper;

/**
 * Main window: picks an apk or ipa and scans it, opens the history and the keyword tables, resets
 * the keyword files, checks the keyword repository for updates and shows the log.
 */
public class MainUI implements ActionListener {
    /**
     * configVer of the keyword files written by the resets.
     */
    private static final int DEFAULT_CONFIG_VER = 1;

    /**
     * Fields hold the controls that the listeners below read or change after construction. For
     * example, scan() reads the path field and disables and re-enables the scan button.
     */
    private final JFrame jFrame = new JFrame(AppString.APP_NAME);
    private final JTextField jTextFieldPath = new JTextField();
    private final JButton btnScan = new JButton(AppString.BUTTON_APK_SCAN);
    /**
     * When this box is selected, scan logs are not written to the log area; general LoggerHelper
     * logs still are.
     */
    private final JCheckBox checkBoxScanLog = new JCheckBox(AppString.CHECKBOX_SCAN_LOG_COSE);
    private final JTextArea textAreaLog = new JTextArea();

    public MainUI() {
        // The null layout places every control at fixed bounds, so resizing the frame moves
        // nothing. The minimum size equals the starting size.
        jFrame.setLayout(null);
        jFrame.setSize(900, 640);
        jFrame.setMinimumSize(new Dimension(900, 640));
        jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JMenuBar mb = new JMenuBar();
        JMenu settingMenu = new JMenu(AppString.MENU_NAME_SETTING);
        // Each menu item carries an action command, and this class's actionPerformed picks the
        // action by that command.
        addMenuItem(settingMenu, AppString.MENU_ITEM_KEYWORD_SETTING_ANDROID, AppString.MAIN_MENU_SETTING_KEYWORD_ANDROID);
        addMenuItem(settingMenu, AppString.MENU_ITEM_KEYWORD_SETTING_IOS, AppString.MAIN_MENU_SETTING_KEYWORD_IOS);
        addMenuItem(settingMenu, AppString.MENU_ITEM_KEYWORD_RESET_DEFALUT_ANDROID, AppString.MAIN_MENU_KEYWORD_RESET_DEF_ANDROID);
        addMenuItem(settingMenu, AppString.MENU_ITEM_KEYWORD_RESET_DEFALUT_IOS, AppString.MAIN_MENU_KEYWORD_RESET_DEF_IOS);
        mb.add(settingMenu);
        jFrame.setJMenuBar(mb);

        JLabel labelFile = new JLabel(AppString.LABLE_ORIGIN_FILE);
        labelFile.setBounds(10, 10, 60, 30);
        jFrame.add(labelFile);
        jTextFieldPath.setBounds(70, 10, 560, 30);
        jFrame.add(jTextFieldPath);
        JButton btnSelect = new JButton(AppString.BUTTON_FILE_SELECT);
        btnSelect.setBounds(640, 10, 100, 30);
        jFrame.add(btnSelect);
        btnScan.setBounds(750, 10, 120, 30);
        jFrame.add(btnScan);

        JButton btnHistory = new JButton("扫描历史");
        btnHistory.setBounds(10, 50, 120, 30);
        jFrame.add(btnHistory);
        JButton btnUpdate = new JButton("检查更新");
        btnUpdate.setBounds(140, 50, 120, 30);
        jFrame.add(btnUpdate);
        JButton btnClearLog = new JButton(AppString.BUTTON_LOG_CEAR);
        btnClearLog.setBounds(270, 50, 120, 30);
        jFrame.add(btnClearLog);
        checkBoxScanLog.setBounds(400, 50, 160, 30);
        jFrame.add(checkBoxScanLog);

        textAreaLog.setEditable(false);
        textAreaLog.setLineWrap(true);
        textAreaLog.setBackground(ColorConst.getLogTextBackgroundColor());
        textAreaLog.setForeground(ColorConst.getLightGrayColor());
        JScrollPane jScrollPane = new JScrollPane(textAreaLog, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane.setBounds(10, 90, 860, 470);
        jFrame.add(jScrollPane);

        LoggerHelper.getInstance().setLoggerListener(new LoggerListener() {
            @Override
            public void updateLog(final String log) {
                // Logs also arrive from the scan and update threads, so the append is deferred to
                // the Swing event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        textAreaLog.append(log);
                    }
                });
            }
        });
        // Scan logs go to the log unless they are hidden.
        ScannHelper.setLoggerListener(new LoggerListener() {
            @Override
            public void updateLog(String log) {
                if (!checkBoxScanLog.isSelected()) {
                    // Scanner lines come without a line ending, so one is added before they reach
                    // the shared log.
                    LoggerHelper.getInstance().log(log + "\n");
                }
            }
        });

        btnSelect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(jFrame) == JFileChooser.APPROVE_OPTION) {
                    jTextFieldPath.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        btnScan.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scan();
            }
        });
        btnHistory.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The result folders are listed on the event thread at each click, so new scans
                // appear in the history without a restart.
                new ScanHistoryUI().show(loadHistory());
            }
        });
        btnUpdate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The check does network work, so it runs on its own thread to keep the window
                // responsive. It reports only through System.out.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        checkUpdate();
                    }
                }).start();
            }
        });
        btnClearLog.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                textAreaLog.setText("");
            }
        });

        // Keyword files are created before the window appears, so the menus and the first scan
        // find them on disk.
        createDefaultKeywordFiles();
        jFrame.setVisible(true);
        System.out.println(AppString.APP_NAME + " started, bin dir: " + DirManager.getInstance().getCurrBinDir());
    }

    private void addMenuItem(JMenu menu, String text, String command) {
        JMenuItem item = new JMenuItem(text);
        item.setActionCommand(command);
        item.addActionListener(this);
        menu.add(item);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Opening a keyword table reads the current keyword file each time. If the file can't be
        // read, a message is shown and no table opens.
        if (AppString.MAIN_MENU_SETTING_KEYWORD_ANDROID.equals(command)) {
            List<AndroidScanKeyWord> keyWords = ApkScannerHelper.generateAndroidKeywordList();
            if (keyWords == null) {
                JOptionPane.showMessageDialog(jFrame, "获取Android关键字配置失败！");
                return;
            }
            AndroidKeyWordUI androidKeyWordUI = new AndroidKeyWordUI();
            androidKeyWordUI.setKeyWords(keyWords);
            androidKeyWordUI.show();
        } else if (AppString.MAIN_MENU_SETTING_KEYWORD_IOS.equals(command)) {
            RalsaRoBean ralsaRoBean = RalsaRoHelper.getInstance().generateScanBeanFromFile();
            if (ralsaRoBean == null || ralsaRoBean.getList() == null) {
                JOptionPane.showMessageDialog(jFrame, "获取IOS关键字配置失败！");
                return;
            }
            IosKeyWordUI iosKeyWordUI = new IosKeyWordUI();
            iosKeyWordUI.setKeyWords(ralsaRoBean.getList());
            iosKeyWordUI.show();
        } else if (AppString.MAIN_MENU_KEYWORD_RESET_DEF_ANDROID.equals(command)) {
            // A reset overwrites the keyword file unconditionally, and its success is only printed
            // to standard output.
            System.out.println(AppString.MENU_ITEM_KEYWORD_RESET_DEFALUT_ANDROID + ": " + resetAndroidKeywords());
        } else if (AppString.MAIN_MENU_KEYWORD_RESET_DEF_IOS.equals(command)) {
            System.out.println(AppString.MENU_ITEM_KEYWORD_RESET_DEFALUT_IOS + ": " + resetIosKeywords());
        }
    }

    /**
     * Scans off the Swing thread, then opens the result window.
     */
    private void scan() {
        final String path = jTextFieldPath.getText();
        String error = checkScanPath(path);
        if (error != null) {
            JOptionPane.showMessageDialog(jFrame, error);
            return;
        }
        // checkScanPath has already limited the path to .apk or .ipa, so anything that isn't .apk
        // is scanned as an ipa.
        final boolean isAndroid = path.endsWith(".apk");
        // Disabling the button keeps the UI from starting a second scan while the scanner
        // singletons hold the current one's state.
        btnScan.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultPath = null;
                try {
                    resultPath = isAndroid ? AndroidScanHelper.getInstance().scanApk(path)
                            : RalsaRoHelper.getInstance().scanIpa(path);
                } catch (Exception e) {
                    // A failed scan is only printed. resultPath stays null, so the button is
                    // re-enabled and no result window opens.
                    e.printStackTrace();
                }
                final String result = resultPath;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        btnScan.setEnabled(true);
                        if (result != null) {
                            new ScanResultUI().show(new File(result), isAndroid);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The message that refuses a path, or null when it can be scanned.
     */
    static String checkScanPath(String path) {
        // The checks run in order: empty path, then forbidden characters, then extension. For
        // example, "C:\my apps\a.apk" fails on the space, and "a.APK" fails on the extension
        // because endsWith is case-sensitive.
        if (path == null || "".equals(path)) {
            return "请先选择 apk 或 ipa 文件";
        }
        if (path.contains(" ") || path.contains("(") || path.contains(")")) {
            return AppString.TIP_ERROT_PATH;
        }
        if (!path.endsWith(".apk") && !path.endsWith(".ipa")) {
            return "只支持扫描 apk 或 ipa 文件";
        }
        return null;
    }

    /**
     * Every result file of both platforms; ScanHistoryUI orders them.
     */
    static List<ScanHistoryUI.ScanHistoryBean> loadHistory() {
        List<ScanHistoryUI.ScanHistoryBean> list = new ArrayList<>();
        // Android result files are collected first, then iOS ones. A missing folder makes
        // listFiles return null, which is treated as an empty folder.
        for (boolean isAndroid : new boolean[]{true, false}) {
            File[] files = new File(ScannHelper.getResultDir(isAndroid)).listFiles();
            for (File file : files != null ? files : new File[0]) {
                String name = file.getName();
                // Names are split at the last underscore, so a package name may itself contain
                // underscores. For example, "com.a_b_12345.json" gives package "com.a_b" and time
                // "12345". Files without an underscore or without the .json ending are skipped.
                int timeIndex = name.lastIndexOf('_');
                if (timeIndex < 0 || !name.endsWith(".json")) {
                    continue;
                }
                ScanHistoryUI.ScanHistoryBean bean = new ScanHistoryUI.ScanHistoryBean();
                bean.setPkgName(name.substring(0, timeIndex));
                bean.setTime(name.substring(timeIndex + 1, name.length() - ".json".length()));
                bean.setFilePath(file.getAbsolutePath());
                bean.setFileName(name);
                bean.setAndroid(isAndroid);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Updates each keyword file, and the jar, whose online version is above the local one.
     */
    static void checkUpdate() {
        String versionJson = UpdateHelper.getOnlineConfigVer();
        // An empty reply from the online version query is treated as a failed check, and nothing
        // is updated.
        if ("".equals(versionJson)) {
            System.out.println("检查更新失败");
            return;
        }
        boolean hasUpdate = false;
        // Each of the three items is compared on its own, and an update runs only when the online
        // version is strictly greater than the local one. One check can therefore update some
        // items and not others.
        if (UpdateHelper.getAndroidKeywordVersion(versionJson) > UpdateHelper.getAndroidKeywordVersion(
                new File(ApkScannerHelper.getDefaultAndroidConfigPath()))) {
            hasUpdate = true;
            System.out.println("更新Android关键字: " + UpdateHelper.updateOnlineConfig(1));
        }
        if (UpdateHelper.getiOSKeywordVersion(versionJson) > UpdateHelper.getiOSVersion(
                new File(RalsaRoHelper.getInstance().getDefaultKewordPath()))) {
            hasUpdate = true;
            System.out.println("更新IOS关键字: " + UpdateHelper.updateOnlineConfig(2));
        }
        if (UpdateHelper.getMainJarVersion(versionJson) > UpdateHelper.getMainJarVersion()) {
            hasUpdate = true;
            System.out.println("更新RebuiltTool.jar: " + UpdateHelper.updateOnlineConfig(3));
        }
        if (!hasUpdate) {
            System.out.println("已是最新版本");
        }
    }

    private static void createDefaultKeywordFiles() {
        // Only missing files are written, so keyword files the user has edited survive a restart.
        if (!new File(ApkScannerHelper.getDefaultAndroidConfigPath()).exists()) {
            resetAndroidKeywords();
        }
        if (!new File(RalsaRoHelper.getInstance().getDefaultKewordPath()).exists()) {
            resetIosKeywords();
        }
    }

    /**
     * The Android keyword file is rebuilt from the list that ApkScannerHelper.generateScanBean
     * produces. It is stamped with DEFAULT_CONFIG_VER and written as JSON, replacing any earlier
     * file. It returns the write's result from MTUtils.
     */
    static boolean resetAndroidKeywords() {
        AndroidScanKewordList kewordList = new AndroidScanKewordList();
        kewordList.setConfigVer(DEFAULT_CONFIG_VER);
        kewordList.setList(ApkScannerHelper.generateScanBean());
        return MTUtils.overriteContentToFile(new File(ApkScannerHelper.getDefaultAndroidConfigPath()),
                new Gson().toJson(kewordList));
    }

    /**
     * Copies the shipped iOS keyword file into the bin dir.
     */
    static boolean resetIosKeywords() {
        // The stream is closed by try-with-resources, and REPLACE_EXISTING lets a reset overwrite
        // an existing file. An IOException is printed and reported as false.
        try (InputStream is = MainUI.class.getResourceAsStream("/default_ios_keywords")) {
            Files.copy(is, Paths.get(RalsaRoHelper.getInstance().getDefaultKewordPath()),
                    StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
