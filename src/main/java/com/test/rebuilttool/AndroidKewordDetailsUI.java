/*
 * Shows one Android scan keyword entry in a Swing window and lets the user view it, edit it,
 * delete it or create a new one, persisting every change to the keyword config file. Each save or
 * delete reloads the full list through ApkScannerHelper, changes it, wraps it in an
 * AndroidScanKewordList with the version read from the current file, and overwrites that file with
 * Gson JSON. The one-argument show opens an existing entry read-only, while the two-argument show
 * opens an empty form that uses the given entry only as a template for scan and ad type. Entries
 * not marked user-added are refused for edit and delete. The shared hasConfigChanged flag is
 * reported through onDetailsClosed when the window closes.
 */
package com.test.rebuilttool;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.test.rebuilttool.androidScanner.ApkScannerHelper;
import com.test.rebuilttool.beans.AdType;
import com.test.rebuilttool.beans.AndroidScanKewordList;
import com.test.rebuilttool.beans.AndroidScanKeyWord;
import com.test.rebuilttool.beans.ScanType;
import com.test.rebuilttool.utils.MTUtils;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import update.UpdateHelper;

public class AndroidKewordDetailsUI implements WindowListener {
    private JFrame jFrame = new JFrame("详细信息");
    /**
     * Set true after any successful file write and also on entering edit mode; only the
     * one-argument show resets it to false, and windowClosing passes it to the callback.
     */
    private boolean hasConfigChanged;
    /**
     * In view mode the entry being shown; in add mode only a template whose scan type and ad type
     * are copied into the new entry. It is replaced by the saved object after a successful edit.
     */
    private AndroidScanKeyWord keyWord;
    /**
     * The delete and add-save handlers call this without a null check, so setOnDetailsClosed must
     * be called before those buttons can be used.
     */
    private onDetailsClosed onDetailsClosed;

    public void setOnDetailsClosed(AndroidKewordDetailsUI.onDetailsClosed onDetailsClosed) {
        this.onDetailsClosed = onDetailsClosed;
    }

    private JTextField jTextFieldName;
    private JTextField jTextFieldFilePath;
    private JTextField jTextFieldVerPath;
    private JTextField jTextFieldContent;
    private JLabel labelName;
    private JLabel labelFilePath;
    private JLabel labelVerPath;
    private JLabel labelContent;
    private JCheckBox checkBoxIgnoreSysLib;
    private JCheckBox checkBoxIgnoreAdLib;

    private JButton btnEdit;
    private JButton btnApply;
    private JButton btnGiveUp;
    private JButton btnDelete;
    private JButton btnReadme;
    private JButton btnJson;

    public AndroidKewordDetailsUI() {
        // With a null layout every component is placed by absolute setBounds pixels, so each y
        // below is chained from the component above it.
        jFrame.setLayout(null);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = (int) screenSize.getWidth();
        jFrame.setSize(520, 520);
        // The x offset is a quarter of the screen width plus 60, e.g. 1920 wide gives 540; y is
        // fixed at 60.
        jFrame.setLocation(screenWidth / 4 + 60, 60);
        jFrame.setMinimumSize(new Dimension(520, 520));
        jFrame.addWindowListener(this);


        jTextFieldName = new JTextField();
        jTextFieldFilePath = new JTextField();
        jTextFieldVerPath = new JTextField();
        jTextFieldContent = new JTextField();

        labelName = new JLabel("【标识】");
        labelFilePath = new JLabel("【关键文件路径】");
        labelVerPath = new JLabel("【版本文件路径】");
        labelContent = new JLabel("【内容扫描】");

        labelName.setBounds(10, 20, 250, 30);
        jFrame.add(labelName);
        // Each label sits 30 px below the previous field and each field 30 px below its label,
        // giving y = 20, 50, 80, 110, 140, 170, 200, 230.
        jTextFieldName.setBounds(10, labelName.getY() + 30, 500, 30);
        jFrame.add(jTextFieldName);

        labelFilePath.setBounds(10, jTextFieldName.getY() + 30, 250, 30);
        jFrame.add(labelFilePath);
        jTextFieldFilePath.setBounds(10, labelFilePath.getY() + 30, 500, 20);
        jFrame.add(jTextFieldFilePath);


        labelVerPath.setBounds(10, jTextFieldFilePath.getY() + 30, 250, 30);
        jFrame.add(labelVerPath);
        jTextFieldVerPath.setBounds(10, labelVerPath.getY() + 30, 500, 20);
        jFrame.add(jTextFieldVerPath);

        labelContent.setBounds(10, jTextFieldVerPath.getY() + 30, 250, 30);
        jFrame.add(labelContent);
        jTextFieldContent.setBounds(10, labelContent.getY() + 30, 500, 20);
        jFrame.add(jTextFieldContent);


        checkBoxIgnoreSysLib = new JCheckBox();
        checkBoxIgnoreSysLib.setText("是否忽略Android系统包");

        checkBoxIgnoreAdLib = new JCheckBox();
        checkBoxIgnoreAdLib.setText("是否忽略第三方广告包");

        // The content field ends at 230 + 20, so the ad checkbox lands at y 260 and the system
        // checkbox at 260 + 30 + 10 = 300.
        checkBoxIgnoreAdLib.setBounds(10, jTextFieldContent.getY() + jTextFieldContent.getHeight() + 10, jFrame.getWidth(), 30);
        checkBoxIgnoreSysLib.setBounds(10, checkBoxIgnoreAdLib.getY() + checkBoxIgnoreAdLib.getHeight() + 10, jFrame.getWidth(), 30);
        jFrame.add(checkBoxIgnoreAdLib);
        jFrame.add(checkBoxIgnoreSysLib);

        btnEdit = new JButton("修改");
        // Edit, save and give-up stack in one column at y 340, 380 and 420.
        btnEdit.setBounds(10, checkBoxIgnoreSysLib.getY() + checkBoxIgnoreSysLib.getHeight() + 10, 100, 30);
        jFrame.add(btnEdit);

        btnApply = new JButton("保存");
        btnApply.setBounds(10, btnEdit.getY() + btnEdit.getHeight() + 10, 100, 30);
        jFrame.add(btnApply);

        btnGiveUp = new JButton("放弃");
        btnGiveUp.setBounds(10, btnApply.getY() + btnApply.getHeight() + 10, 100, 30);
        jFrame.add(btnGiveUp);

        // Save and give-up stay hidden until edit() shows them.
        btnApply.setVisible(false);
        btnGiveUp.setVisible(false);

        btnDelete = new JButton("删除");
        // Delete shares the edit row at x = 10 + 100 + 10 = 120.
        btnDelete.setBounds(btnEdit.getX() + btnEdit.getWidth() + 10, btnEdit.getY(), 100, 30);
        jFrame.add(btnDelete);

        btnReadme = new JButton("Readme");
        // Readme and json sit on the name label's row at the right edge.
        btnReadme.setBounds(390, labelName.getY(), 100, 30);
        jFrame.add(btnReadme);

        btnJson = new JButton("view json");
        btnJson.setBounds(285, labelName.getY(), 100, 30);
        jFrame.add(btnJson);

        // The edit button is not wired here; each show method attaches its own handler.
        addListener();
    }

    /**
     * Removes the current entry from the config file, matched by name; returns true only if the
     * rewrite succeeded.
     */
    private boolean deleteKeyword() {
        // The list is reloaded from the config each time rather than kept in memory; null or empty
        // is treated as a read failure.
        List<AndroidScanKeyWord> list = ApkScannerHelper.generateAndroidKeywordList();
        if (list == null || list.size() == 0) {
            showMsg("获取配置文件失败！");
            System.err.println("获取配置文件失败！");
            return false;
        }

        // Only the first case-insensitive name match is removed, and the break stops the loop
        // right after removal. If nothing matches, the list is written back unchanged and true is
        // still returned.
        for (int i = 0; i < list.size(); i++) {
            AndroidScanKeyWord oldkeyword = list.get(i);
            if (oldkeyword.getName().toLowerCase().equals(keyWord.getName().toLowerCase())) {
                list.remove(i);
                break;
            }
        }

        AndroidScanKewordList androidScanKewordList = new AndroidScanKewordList();
        // The version read from the file about to be overwritten is carried into the new content.
        androidScanKewordList.setConfigVer(UpdateHelper.getAndroidKeywordVersion(new File(ApkScannerHelper.getDefaultAndroidConfigPath())));
        androidScanKewordList.setList(list);

        Gson gson = new Gson();
        String js = gson.toJson(androidScanKewordList);

        // The whole file is replaced by compact JSON; hasConfigChanged changes only when the write
        // succeeds.
        if (MTUtils.overriteContentToFile(new File(ApkScannerHelper.getDefaultAndroidConfigPath()), js)) {
            hasConfigChanged = true;
            return true;
        }
        System.err.println("overwriteContentToFile error  ,content : \n" + js);
        return false;
    }

    private void addListener() {

        btnJson.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Nothing is shown until a show method has set an entry.
                if (keyWord == null) {
                    return;
                }
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String json = gson.toJson(keyWord);
                JOptionPane.showMessageDialog(jFrame, json);
            }
        });

        btnReadme.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // The same help text goes both to a dialog and to standard output.
                showMsg("参数说明\n" +
                        "1.【标识】：每个扫描项的唯一标识\n" +
                        "2.【关键文件路径】：判断是否存在某个目录或文件，用英文分号分隔，\n" +
                        "\t路径搜索时，判断存在条件为其中任意一个路径存在即返回。\n" +
                        "\t路径格式：\n" +
                        "\ta.具体文件 com/xxx/xxx/xxx.smali\n" +
                        "\tb.目录路径 com/xxx/xxx/xxx\n" +
                        "\t\t\t  com.xxx.xxx.xxx\n" +
                        "3.【版本文件路径】：可不填\n" +
                        "4.【内容扫描】：只有在内容匹配时可设置，多个内容用英文分号分隔\n" +
                        "5.【是否忽略第三方广告包】：内容扫描时忽略第三方广告包，包括：com.\n" +
                        "\t\"adcolony\", \"applovin\", \"chartboost\", \"facebook\", \"google\", \"unity3d\",\n " +
                        "\t\"vungle\", \"mintegral\", \"mopub\", \"audience_network\",\"ironsource\", \"mss(mssdk)\", \"aly\"\n" +
                        "6.【是否忽略Android系统包】：内容扫描时忽略Android系统包，包括：\n" +
                        "\t\"android\", \"androidx\", \"kotlin\", \"kotlinx\", \"okhttp3\", \"okio\", \"retrofit2\"\n" +
                        "7.忽略选项只在内容扫描时有效，其他扫描模式无作用，内容扫描建议开启\n");
                System.out.println("参数说明\n" +
                        "1.【标识】：每个扫描项的唯一标识\n" +
                        "2.【关键文件路径】：判断是否存在某个目录或文件，用英文分号分隔，\n" +
                        "\t路径搜索时，判断存在条件为其中任意一个路径存在即返回。\n" +
                        "\t路径格式：\n" +
                        "\ta.具体文件 com/xxx/xxx/xxx.smali\n" +
                        "\tb.目录路径 com/xxx/xxx/xxx\n" +
                        "\t\t\t  com.xxx.xxx.xxx\n" +
                        "3.【版本文件路径】：可不填\n" +
                        "4.【内容扫描】：只有在内容匹配时可设置，多个内容用英文分号分隔\n" +
                        "5.【是否忽略第三方广告包】：内容扫描时忽略第三方广告包，包括：com.\n" +
                        "\t\"adcolony\", \"applovin\", \"chartboost\", \"facebook\", \"google\", \"unity3d\",\n " +
                        "\t\"vungle\", \"mintegral\", \"mopub\", \"audience_network\",\"ironsource\", \"mss(mssdk)\", \"aly\"\n" +
                        "6.【是否忽略Android系统包】：内容扫描时忽略Android系统包，包括：\n" +
                        "\t\"android\", \"androidx\", \"kotlin\", \"kotlinx\", \"okhttp3\", \"okio\", \"retrofit2\"\n" +
                        "7.忽略选项只在内容扫描时有效，其他扫描模式无作用，内容扫描建议开启\n");
            }
        });

        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Built-in entries are refused before any file access.
                if (!keyWord.isUserAdded()) {
                    JOptionPane.showMessageDialog(jFrame, "默认配置不允许删除！");
                    return;
                }
                if (deleteKeyword()) {
                    showMsg("删除成功！！");
                    // dispose does not fire windowClosing, so the callback runs once here with
                    // true.
                    jFrame.dispose();
                    onDetailsClosed.onClosed(true);
                } else {
                    showMsg("删除失败！！");
                }
            }
        });

        btnApply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // On success the window returns to read-only view mode; on failure it stays in
                // edit mode so the user can correct the input.
                if (applyEdit()) {
                    showMsg("保存成功！");
                    btnEdit.setEnabled(true);
                    btnApply.setVisible(false);
                    btnGiveUp.setVisible(false);
                    btnDelete.setEnabled(true);
                    disableAllField();
                } else {
                    showMsg("保存失败！！");
                }
            }
        });

        btnGiveUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                giveUpEdit();
            }
        });
    }

    private void showMsg(String msg) {
        JOptionPane.showMessageDialog(jFrame, msg);
    }

    /**
     * Saves the edited form over the existing entry of the same name and returns whether the file
     * was rewritten.
     */
    private boolean applyEdit() {
        if (!checkArgsEmpty(keyWord)) {
            showMsg("缺少必要参数！");
            return false;
        }
        //创建一个新对象，用于保存
        AndroidScanKeyWord newKeyword = new AndroidScanKeyWord();

        // Scan and ad type are not on the form, so they are copied from the shown entry.
        newKeyword.setScanType(keyWord.getScanType());
        newKeyword.setAdType(keyWord.getAdType());

        newKeyword.setIgnoreSystemLib(checkBoxIgnoreSysLib.isSelected());
        newKeyword.setIgnoreAdLib(checkBoxIgnoreAdLib.isSelected());
        newKeyword.setFilePathList(getListFromStr(jTextFieldFilePath.getText()));
        newKeyword.setContent(getListFromStr(jTextFieldContent.getText()));
        newKeyword.setVersionPathList(getListFromStr(jTextFieldVerPath.getText()));
        // The name field is locked during edit, so this normally equals the shown entry's name and
        // finds it below.
        newKeyword.setName(jTextFieldName.getText().trim());
        newKeyword.setUserAdded(true);
        List<AndroidScanKeyWord> list = ApkScannerHelper.generateAndroidKeywordList();
        if (list == null || list.size() == 0) {
            showMsg("获取配置文件失败！");
            System.err.println("获取配置文件失败！");
            return false;
        }

        // The old entry is removed and the new one appended, so an edited entry moves to the end
        // of the list; without a match it is simply added.
        for (int i = 0; i < list.size(); i++) {
            AndroidScanKeyWord oldkeyword = list.get(i);
            if (oldkeyword.getName().toLowerCase().equals(newKeyword.getName().toLowerCase())) {
                list.remove(i);
                break;
            }
        }

        list.add(newKeyword);

        AndroidScanKewordList androidScanKewordList = new AndroidScanKewordList();
        androidScanKewordList.setConfigVer(UpdateHelper.getAndroidKeywordVersion(new File(ApkScannerHelper.getDefaultAndroidConfigPath())));
        androidScanKewordList.setList(list);

        Gson gson = new Gson();
        String js = gson.toJson(androidScanKewordList);


        if (MTUtils.overriteContentToFile(new File(ApkScannerHelper.getDefaultAndroidConfigPath()), js)) {
            hasConfigChanged = true;
            // The form and the json view show the entry as saved from now on.
            keyWord = newKeyword;
            return true;
        }
        System.err.println("overwriteContentToFile error  ,content : \n" + js);
        return false;
    }

    /**
     * Leaves edit mode without saving.
     */
    private void giveUpEdit() {
        btnEdit.setEnabled(true);
        btnApply.setVisible(false);
        btnGiveUp.setVisible(false);
        btnDelete.setEnabled(true);
        // initUI refills the fields from keyWord, discarding typed text, and locks them;
        // hasConfigChanged stays as edit() left it.
        initUI();
    }


    /**
     * Switches the form into edit mode.
     */
    private void edit() {
        // Marking the change on entry means closing the window reports true even when nothing was
        // saved.
        hasConfigChanged = true;
        // The name is the key used to find the entry to replace, so it stays locked.
        jTextFieldName.setEnabled(false);
        jTextFieldFilePath.setEnabled(true);
        jTextFieldVerPath.setEnabled(true);
        jTextFieldContent.setEnabled(true);
        checkBoxIgnoreSysLib.setEnabled(true);
        checkBoxIgnoreAdLib.setEnabled(true);
        // Runs after the three text fields are enabled so it can switch off those that do not
        // apply to the scan type.
        disAbledRedundantField();

        btnEdit.setEnabled(false);
        btnApply.setVisible(true);
        btnDelete.setEnabled(false);
        btnGiveUp.setVisible(true);
    }

    private void disAbledRedundantField() {
        // File and version paths are editable only for FILE_SEARCH, content only for
        // CONTENT_SEARCH; for any other scan type all three stay disabled.
        jTextFieldFilePath.setEnabled(keyWord.getScanType() == ScanType.FILE_SEARCH);
        jTextFieldVerPath.setEnabled(keyWord.getScanType() == ScanType.FILE_SEARCH);
        jTextFieldContent.setEnabled(keyWord.getScanType() == ScanType.CONTENT_SEARCH);
    }

    private void disableAllField() {
        jTextFieldName.setEnabled(false);
        jTextFieldFilePath.setEnabled(false);
        jTextFieldVerPath.setEnabled(false);
        jTextFieldContent.setEnabled(false);
        checkBoxIgnoreSysLib.setEnabled(false);
        checkBoxIgnoreAdLib.setEnabled(false);
    }


    /**
     * Opens an existing entry read-only and installs the edit handler.
     */
    public void show(AndroidScanKeyWord keyWord) {
        hasConfigChanged = false;
        if (jFrame == null) return;
        this.keyWord = keyWord;
        jFrame.setVisible(true);
        jFrame.pack();
        btnDelete.setVisible(true);
        initUI();

        // Every existing edit listener, from either show method, is removed first so handlers do
        // not stack across repeated shows.
        if (btnEdit.getActionListeners() != null) {
            for (ActionListener listener : btnEdit.getActionListeners()) {
                btnEdit.removeActionListener(listener);
            }
        }
        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Built-in entries cannot be edited; only user-added ones reach edit().
                if (!keyWord.isUserAdded()) {
                    JOptionPane.showMessageDialog(jFrame, "默认配置不允许修改！");
                    return;
                }
                edit();
            }
        });
    }


    /**
     * Opens an empty form for a new entry whose scan and ad type come from the given template.
     */
    public void show(AndroidScanKeyWord keyWord, boolean isAddNew) {
        jFrame.setVisible(true);
        jFrame.pack();
        btnDelete.setVisible(false);
        this.keyWord = keyWord;
        String title = "";
        // Ad type decides the title first; NOT_AD falls back to scan type, and any other
        // combination leaves the title empty, giving "新增 【】".
        if (keyWord.getAdType() == AdType.VALID_AD) {
            title = "常规联盟";
        } else if (keyWord.getAdType() == AdType.INVALID_AD) {
            title = "违规联盟";
        } else if (keyWord.getAdType() == AdType.NOT_AD && keyWord.getScanType() == ScanType.CONTENT_SEARCH) {
            title = "内容扫描";
        } else if (keyWord.getAdType() == AdType.NOT_AD && keyWord.getScanType() == ScanType.FILE_SEARCH) {
            title = "路径扫描";
        }

        // The edit button becomes the save button for the new entry.
        jFrame.setTitle("新增 【" + title + "】");
        btnEdit.setText("保存");
        jTextFieldContent.setText("");
        jTextFieldFilePath.setText("");
        jTextFieldVerPath.setText("");
        jTextFieldName.setText("");
        checkBoxIgnoreAdLib.setSelected(false);
        checkBoxIgnoreSysLib.setSelected(false);
        // The window may have shown an entry before, with its fields and edit button locked.
        jTextFieldName.setEnabled(true);
        checkBoxIgnoreAdLib.setEnabled(true);
        checkBoxIgnoreSysLib.setEnabled(true);
        btnEdit.setEnabled(true);
        disAbledRedundantField();
        // The old handler is dropped so a click only saves, never enters edit mode.
        if (btnEdit.getActionListeners() != null) {
            for (ActionListener listener : btnEdit.getActionListeners()) {
                btnEdit.removeActionListener(listener);
            }
        }
        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (!checkArgsEmpty(keyWord)) {
                    showMsg("缺少必要参数！");
                    return;
                }
                // On success the callback fires before dispose; on failure the window stays open
                // with the input kept.
                if (saveNewConfig(keyWord)) {
                    showMsg("保存成功!");
                    onDetailsClosed.onClosed(true);
                    jFrame.dispose();
                } else {
                    showMsg("保存失败!");
                }

            }
        });
    }

    /**
     * Builds a new entry from the form, rejects a duplicate name, appends it and rewrites the
     * config; returns whether the write succeeded.
     */
    private boolean saveNewConfig(AndroidScanKeyWord keyWord) {
        AndroidScanKeyWord androidScanKeyWord = new AndroidScanKeyWord();

        androidScanKeyWord.setScanType(keyWord.getScanType());
        androidScanKeyWord.setAdType(keyWord.getAdType());

        androidScanKeyWord.setIgnoreSystemLib(checkBoxIgnoreSysLib.isSelected());
        androidScanKeyWord.setIgnoreAdLib(checkBoxIgnoreAdLib.isSelected());
        androidScanKeyWord.setFilePathList(getListFromStr(jTextFieldFilePath.getText()));
        androidScanKeyWord.setContent(getListFromStr(jTextFieldContent.getText()));
        androidScanKeyWord.setVersionPathList(getListFromStr(jTextFieldVerPath.getText()));
        androidScanKeyWord.setName(jTextFieldName.getText().trim());
        androidScanKeyWord.setUserAdded(true);

        List<AndroidScanKeyWord> list = ApkScannerHelper.generateAndroidKeywordList();
        // A null or empty list fails without its own dialog; the caller shows the generic failure.
        if (list == null || list.size() == 0) {
            System.err.println("获取默认配置失败！");
            return false;
        }

        // Names compare case-insensitively, so "Foo" is rejected when "foo" exists; the user then
        // sees this message and the caller's failure message.
        for (AndroidScanKeyWord k : list) {
            if (k.getName().toLowerCase().equals(androidScanKeyWord.getName().toLowerCase())) {
                showMsg("唯一标识已存在");
                return false;
            }

        }
        list.add(androidScanKeyWord);

        AndroidScanKewordList androidScanKewordList = new AndroidScanKewordList();
        androidScanKewordList.setConfigVer(UpdateHelper.getAndroidKeywordVersion(new File(ApkScannerHelper.getDefaultAndroidConfigPath())));
        androidScanKewordList.setList(list);

        Gson gson = new Gson();
        String js = gson.toJson(androidScanKewordList);

        if (MTUtils.overriteContentToFile(new File(ApkScannerHelper.getDefaultAndroidConfigPath()), js)) {
            hasConfigChanged = true;
            return true;
        }

        System.err.println("overwriteContentToFile error  ,content : \n" + js);
        return false;
    }

    /**
     * Fills the form from keyWord and locks every field; with no entry it changes nothing.
     */
    private void initUI() {
        if (keyWord == null) return;
        disableAllField();
        jTextFieldName.setText(keyWord.getName());
        jTextFieldFilePath.setText(getStrFromList(keyWord.getFilePathList()));
        jTextFieldVerPath.setText(getStrFromList(keyWord.getVersionPathList()));
        jTextFieldContent.setText(getStrFromList(keyWord.getContent()));
        checkBoxIgnoreSysLib.setSelected(keyWord.isIgnoreSystemLib());
        checkBoxIgnoreAdLib.setSelected(keyWord.isIgnoreAdLib());
    }

    /**
     * Joins items with a trailing semicolon each: ["a","b"] gives "a;b;", and null or an empty
     * list gives "".
     */
    private String getStrFromList(List<String> list) {
        if (list == null) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : list) {
            stringBuilder.append(str);
            stringBuilder.append(";");
        }
        return stringBuilder.toString();
    }

    /**
     * Splits form text back into a list, the reverse of getStrFromList.
     */
    private List<String> getListFromStr(String str) {
        List<String> list = new ArrayList<>();
        if (str == null) return list;
        // Full-width semicolons are accepted as separators.
        str = str.replaceAll("；", ";");
        // split drops trailing empty strings, so "a；b;" becomes "a;b;" and then ["a","b"]; items
        // are not trimmed one by one, so "a; b" yields "a" and " b".
        String[] strs = str.trim().split(";");
        list.addAll(Arrays.asList(strs));
        return list;
    }

    @Override
    public void windowOpened(WindowEvent windowEvent) {
        System.out.println("windowOpened");
    }

    @Override
    public void windowClosing(WindowEvent windowEvent) {
        System.out.println("windowClosing");
        // Fires only for a user close request, reporting whether the config may have changed
        // during this showing.
        if (onDetailsClosed != null) {
            onDetailsClosed.onClosed(hasConfigChanged);
        }
    }

    @Override
    public void windowClosed(WindowEvent windowEvent) {

    }

    @Override
    public void windowIconified(WindowEvent windowEvent) {

    }

    @Override
    public void windowDeiconified(WindowEvent windowEvent) {

    }

    @Override
    public void windowActivated(WindowEvent windowEvent) {

    }

    @Override
    public void windowDeactivated(WindowEvent windowEvent) {

    }


    /**
     * Callback to the window's owner; hasChanged true means the config was rewritten or edit mode
     * was entered.
     */
    public interface onDetailsClosed {
        void onClosed(boolean hasChanged);
    }

    /**
     * Returns true when the required fields are filled in, so false means something is missing.
     * The name is always required. FILE_SEARCH also needs a file path and CONTENT_SEARCH also
     * needs content. The text is trimmed, so a field holding only spaces counts as empty.
     */
    private boolean checkArgsEmpty(AndroidScanKeyWord keyWord) {
        if (jTextFieldName.getText().trim().equals("")) return false;
        if (keyWord.getScanType() == ScanType.FILE_SEARCH) {
            return !jTextFieldFilePath.getText().trim().equals("");
        } else if (keyWord.getScanType() == ScanType.CONTENT_SEARCH) {
            return !jTextFieldContent.getText().trim().equals("");
        }
        return true;
    }
}
