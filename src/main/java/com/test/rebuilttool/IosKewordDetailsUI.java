/*
 * Shows one entry of the scan keyword configuration in a Swing window and lets the user view its
 * JSON, edit it, delete it or add a new entry. show(keyword) opens an existing entry read-only;
 * the edit button unlocks the fields, and save or give-up return the form to read-only.
 * show(keyword, isAddNew) instead clears the form and rewires the edit button to save a new entry.
 * Every write reloads the whole entry list from the config file through RalsaRoHelper, changes it,
 * and overwrites the file at getDefaultKewordPath with Gson JSON. The keyWord field holds the
 * entry on screen, and hasConfigChanged is what the closing callback reports.
 */
package com.test.rebuilttool;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.test.rebuilttool.beans.AdType;
import com.test.rebuilttool.utils.MTUtils;

import ralsaRo.RalsaRoHelper;
import ralsaRo.beans.RalsaRoBean;
import ralsaRo.beans.RalsaRoKeywordBean;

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

/**
 * Implements WindowListener only to report hasConfigChanged when the user closes the window; the
 * other window events do nothing beyond logging.
 */
public class IosKewordDetailsUI implements WindowListener {

    private JFrame jFrame = new JFrame("详细信息");
    /**
     * Becomes true once the config file has been rewritten or edit mode has been entered; only
     * show(keyword) resets it, not the add-new show.
     */
    private boolean hasConfigChanged = false;
    /**
     * Entry currently shown; it is null until a show method runs, and while null the JSON button
     * and initUI do nothing.
     */
    private RalsaRoKeywordBean keyWord;
    /**
     * Delete and add-new saves call this without a null check, so setOnDetailsClosed must be
     * called before either can be used.
     */
    private onDetailsClosed onDetailsClosed;

    public void setOnDetailsClosed(IosKewordDetailsUI.onDetailsClosed onDetailsClosed) {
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

    /**
     * Builds a fixed layout with absolute pixel positions, each row 30 px below the top of the
     * previous one. Traced: name label y=20, name field 50, scan label 80, scan field 110, version
     * label 140, version field 170, content label 200, content field 230 (height 20), ad checkbox
     * 260, system checkbox 300, edit and delete 340, save 380 and give-up 420, which still fits
     * inside the 520 px window.
     */
    public IosKewordDetailsUI() {
        jFrame.setLayout(null);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) screenSize.getWidth();
        jFrame.setSize(520, 520);
        // Places the window a quarter of the screen width plus 60 px from the left; on a 1920 px
        // wide screen that is x=540.
        jFrame.setLocation(width / 4 + 60, 60);
        jFrame.setMinimumSize(new Dimension(520, 520));
        jFrame.addWindowListener(this);

        jTextFieldName = new JTextField();
        jTextFieldFilePath = new JTextField();
        jTextFieldVerPath = new JTextField();
        jTextFieldContent = new JTextField();
        labelName = new JLabel("【标识】");
        labelFilePath = new JLabel("【扫描关键字】");
        labelVerPath = new JLabel("【版本关键字】");
        labelContent = new JLabel("【内容扫描】");

        labelName.setBounds(10, 20, 250, 30);
        jFrame.add(labelName);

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
        // The checkboxes take the frame width as set by setSize above, so 520 px.
        checkBoxIgnoreAdLib.setBounds(10, jTextFieldContent.getY() + jTextFieldContent.getHeight() + 10, jFrame.getWidth(), 30);
        checkBoxIgnoreSysLib.setBounds(10, checkBoxIgnoreAdLib.getY() + checkBoxIgnoreAdLib.getHeight() + 10, jFrame.getWidth(), 30);

        jFrame.add(checkBoxIgnoreAdLib);
        jFrame.add(checkBoxIgnoreSysLib);

        btnEdit = new JButton("修改");
        btnEdit.setBounds(10, checkBoxIgnoreSysLib.getY() + checkBoxIgnoreSysLib.getHeight() + 10, 100, 30);
        jFrame.add(btnEdit);

        btnApply = new JButton("保存");
        btnApply.setBounds(10, btnEdit.getY() + btnEdit.getHeight() + 10, 100, 30);
        jFrame.add(btnApply);
        btnGiveUp = new JButton("放弃");
        btnGiveUp.setBounds(10, btnApply.getY() + btnApply.getHeight() + 10, 100, 30);
        jFrame.add(btnGiveUp);
        // Save and give-up appear only while editing; edit() shows them, and apply or give-up
        // hides them again.
        btnApply.setVisible(false);
        btnGiveUp.setVisible(false);
        btnDelete = new JButton("删除");
        btnDelete.setBounds(btnEdit.getX() + btnEdit.getWidth() + 10, btnEdit.getY(), 100, 30);
        jFrame.add(btnDelete);

        btnReadme = new JButton("Readme");
        btnReadme.setBounds(390, labelName.getY(), 100, 30);
        jFrame.add(btnReadme);
        btnReadme.setVisible(false);

        btnJson = new JButton("view json");
        btnJson.setBounds(285, labelName.getY(), 100, 30);
        jFrame.add(btnJson);

        // The content field, its label and both ignore checkboxes stay hidden on this form; later
        // code only toggles whether they are enabled.
        checkBoxIgnoreAdLib.setVisible(false);
        checkBoxIgnoreSysLib.setVisible(false);
        jTextFieldContent.setVisible(false);
        labelContent.setVisible(false);

        // Listeners for every button except edit are attached once here; the edit listener depends
        // on which show method is used, so it is attached there.
        addListener();
    }

    /**
     * Removes the shown entry from a freshly loaded copy of the config and writes the result back.
     * Names are compared lowercased, so an entry saved as "Foo" is deleted when keyWord is named
     * "foo". The loaded bean is kept, and only its config version and list are replaced. If no
     * name matches, the unchanged list is still written and true is returned; an empty or missing
     * list returns false without writing.
     */
    private boolean deleteKeyword() {
        RalsaRoBean scanBean = RalsaRoHelper.getInstance().generateScanBeanFromFile();
        List<RalsaRoKeywordBean> list = scanBean.getList();
        if (list != null && list.size() != 0) {
            RalsaRoKeywordBean oldkeyword;
            for (int i = 0; i < list.size(); i++) {
                oldkeyword = list.get(i);
                if (oldkeyword.getName().toLowerCase().equals(keyWord.getName().toLowerCase())) {
                    list.remove(i);
                    // Stops at the first match, so only one entry is removed, and removing by
                    // index cannot skip the element that shifts into slot i.
                    break;
                }
            }
            // The version is read from the file at the same path before that file is overwritten
            // below.
            scanBean.setConfigVer(UpdateHelper.getiOSVersion(new File(RalsaRoHelper.getInstance().getDefaultKewordPath())));
            scanBean.setList(list);
            Gson gson = new Gson();
            String content = gson.toJson(scanBean);
            String tempFilePath = RalsaRoHelper.getInstance().getDefaultKewordPath();
            File tempFile = new File(tempFilePath);
            // Only a successful write marks the config as changed.
            if (MTUtils.overriteContentToFile(tempFile, content)) {
                hasConfigChanged = true;
                return true;
            } else {
                System.err.println("overwriteContentToFile error  ,content : \n" + content);
                return false;
            }
        } else {
            showMsg("获取配置文件失败！");
            System.err.println("获取配置文件失败！");
            return false;
        }
    }


    /**
     * The handlers read keyWord when clicked, so they act on whichever entry the latest show call
     * set.
     */
    private void addListener() {
        btnJson.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Nothing is shown until a show call has set an entry.
                if (keyWord == null) {
                    return;
                }
                String jsonStr = new GsonBuilder()
                        .setPrettyPrinting()
                        .create()
                        .toJson(keyWord);
                JOptionPane.showMessageDialog(jFrame, jsonStr);
            }
        });
        btnReadme.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The same help text goes to a dialog and to standard output.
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
            public void actionPerformed(ActionEvent e) {
                // Only user-added entries can be deleted; built-in ones get a notice and the file
                // is left alone.
                if (!keyWord.isUserAdded()) {
                    JOptionPane.showMessageDialog(jFrame, "默认配置不允许删除！");
                    return;
                }
                if (deleteKeyword()) {
                    showMsg("删除成功！！");
                    // dispose() does not raise windowClosing, so the listener is told about the
                    // change directly here.
                    jFrame.dispose();
                    onDetailsClosed.onClosed(true);
                } else {
                    showMsg("删除失败！！");
                }
            }
        });
        btnApply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // On success the form returns to read-only, with the saved values still in the
                // fields and keyWord already replaced by applyEdit.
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
            public void actionPerformed(ActionEvent e) {
                giveUpEdit();
            }
        });
    }

    private void showMsg(String msg) {
        JOptionPane.showMessageDialog(jFrame, msg);
    }

    /**
     * Builds a replacement entry from the form, keeping the shown entry's ad type and marking it
     * user-added, then swaps it into a freshly loaded list. The old entry is removed by lowercased
     * name and the new one is appended, so an edited entry moves to the end of the file's list.
     * Unlike deleteKeyword, this writes a new RalsaRoBean that holds only the config version and
     * the list.
     */
    private boolean applyEdit() {
        if (!checkArgsEmpty(keyWord)) {
            showMsg("缺少必要参数！");
            return false;
        }
        RalsaRoKeywordBean newkeyword = new RalsaRoKeywordBean();
        newkeyword.setAdType(keyWord.getAdType());
        // The scan-keyword text becomes the content list; for example "a;b；c" gives [a, b, c].
        newkeyword.setContent(getListFromStr(jTextFieldFilePath.getText().trim()));
        // edit() locks the name field, so this name matches the entry that is replaced.
        newkeyword.setName(jTextFieldName.getText().trim());
        newkeyword.setVersionTag(jTextFieldVerPath.getText().trim());
        newkeyword.setUserAdded(true);

        List<RalsaRoKeywordBean> list = RalsaRoHelper.getInstance().generateScanBeanFromFile().getList();
        if (list != null && list.size() != 0) {
            RalsaRoKeywordBean oldkeyword;
            for (int i = 0; i < list.size(); i++) {
                oldkeyword = list.get(i);
                if (oldkeyword.getName().toLowerCase().equals(newkeyword.getName().toLowerCase())) {
                    list.remove(i);
                    break;
                }
            }
            list.add(newkeyword);
            RalsaRoBean scanBean = new RalsaRoBean();
            scanBean.setConfigVer(UpdateHelper.getiOSVersion(new File(RalsaRoHelper.getInstance().getDefaultKewordPath())));
            scanBean.setList(list);
            Gson gson = new Gson();
            String content = gson.toJson(scanBean);
            String tempFilePath = RalsaRoHelper.getInstance().getDefaultKewordPath();
            File tempFile = new File(tempFilePath);
            if (MTUtils.overriteContentToFile(tempFile, content)) {
                hasConfigChanged = true;
                // The form and the json view show the entry as saved from now on.
                keyWord = newkeyword;
                return true;
            } else {
                System.err.println("overwriteContentToFile error  ,content : \n" + content);
                return false;
            }
        } else {
            showMsg("获取配置文件失败！");
            System.err.println("获取配置文件失败！");
            return false;
        }
    }

    /**
     * Leaves edit mode without writing. The buttons return to their read-only state, and initUI
     * refills and locks the fields from keyWord, discarding typed changes; hasConfigChanged stays
     * true if edit() set it.
     */
    private void giveUpEdit() {
        btnEdit.setEnabled(true);
        btnApply.setVisible(false);
        btnGiveUp.setVisible(false);
        btnDelete.setEnabled(true);
        initUI();
    }

    /**
     * Switches to edit mode. The changed flag is set on entry, before anything is saved, so
     * closing the window after pressing edit reports a change even if nothing was written.
     */
    private void edit() {
        hasConfigChanged = true;
        // The name is the key applyEdit uses to find the entry to replace, so it stays locked.
        jTextFieldName.setEnabled(false);
        jTextFieldFilePath.setEnabled(true);
        jTextFieldVerPath.setEnabled(true);
        jTextFieldContent.setEnabled(true);
        checkBoxIgnoreSysLib.setEnabled(true);
        checkBoxIgnoreAdLib.setEnabled(true);
        enableKeywordFields();
        // Edit and delete stay blocked until save or give-up restores them.
        btnEdit.setEnabled(false);
        btnApply.setVisible(true);
        btnDelete.setEnabled(false);
        btnGiveUp.setVisible(true);
    }

    private void enableKeywordFields() {
        jTextFieldFilePath.setEnabled(true);
        jTextFieldVerPath.setEnabled(true);
    }

    /**
     * Locks every input; initUI calls this, so an entry always opens read-only.
     */
    private void disableAllField() {
        jTextFieldName.setEnabled(false);
        jTextFieldFilePath.setEnabled(false);
        jTextFieldVerPath.setEnabled(false);
        jTextFieldContent.setEnabled(false);
        checkBoxIgnoreSysLib.setEnabled(false);
        checkBoxIgnoreAdLib.setEnabled(false);
    }

    /**
     * Opens an existing entry read-only. The frame is made visible and packed, initUI fills the
     * fields, and the edit button's listeners are replaced so repeated calls on the same window do
     * not stack handlers.
     */
    public void show(RalsaRoKeywordBean keyword) {
        // Each viewing session starts with no change recorded.
        hasConfigChanged = false;
        if (jFrame == null) {
            return;
        }
        this.keyWord = keyword;
        jFrame.setVisible(true);
        jFrame.pack();
        btnDelete.setVisible(true);
        initUI();
        ActionListener[] listeners = btnEdit.getActionListeners();
        if (listeners != null) {
            for (ActionListener listener : listeners) {
                btnEdit.removeActionListener(listener);
            }
        }
        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Checks the keyword passed to this call, not the keyWord field, so a later
                // applyEdit that replaces keyWord does not change this check.
                if (!keyword.isUserAdded()) {
                    JOptionPane.showMessageDialog(jFrame, "默认配置不允许修改！");
                    return;
                }
                edit();
            }
        });
    }

    /**
     * Opens the window as a blank form for a new entry of the given keyword's ad type. The delete
     * button is hidden, and the edit button is relabelled and rewired to save the new entry. The
     * keyword supplies the title's category and the new entry's ad type, and it becomes keyWord.
     */
    public void show(RalsaRoKeywordBean keyword, boolean isAddNew) {
        jFrame.setVisible(true);
        jFrame.pack();
        btnDelete.setVisible(false);

        keyWord = keyword;
        String adType = "";
        // Any type other than VALID_AD gets the second title label.
        if (keyword.getAdType() == AdType.VALID_AD) {
            adType = "常规项";
        } else {
            adType = "违规项";
        }
        jFrame.setTitle("新增 【" + adType + "】");
        btnEdit.setText("保存");
        jTextFieldContent.setText("");
        jTextFieldFilePath.setText("");
        jTextFieldVerPath.setText("");
        jTextFieldName.setText("");
        checkBoxIgnoreAdLib.setSelected(false);
        checkBoxIgnoreSysLib.setSelected(false);
        // The window may have shown an entry before, with its name field and edit button locked.
        jTextFieldName.setEnabled(true);
        btnEdit.setEnabled(true);

        enableKeywordFields();

        // Clears any edit handler left by an earlier show, so one click saves only once.
        ActionListener[] listeners = btnEdit.getActionListeners();
        if (listeners != null) {
            for (ActionListener listener : listeners) {
                btnEdit.removeActionListener(listener);
            }
        }
        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!checkArgsEmpty(keyword)) {
                    showMsg("缺少必要参数！");
                    return;
                }
                // On success the listener learns of the change before the window is disposed; a
                // duplicate name or a failed write leaves the form open for correction.
                if (saveNewConfig(keyword)) {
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
     * Appends a new user-added entry built from the form to a freshly loaded list and overwrites
     * the config file. A name that already exists, compared lowercased, is rejected with a message
     * and nothing is written, so "Foo" cannot be added beside "foo". An empty or missing list also
     * fails, so this cannot create the first entry of an empty config.
     */
    private boolean saveNewConfig(RalsaRoKeywordBean keyword) {
        RalsaRoKeywordBean newkeyword = new RalsaRoKeywordBean();
        newkeyword.setAdType(keyword.getAdType());
        newkeyword.setContent(getListFromStr(jTextFieldFilePath.getText().trim()));
        newkeyword.setName(jTextFieldName.getText().trim());
        newkeyword.setVersionTag(jTextFieldVerPath.getText().trim());
        newkeyword.setUserAdded(true);

        List<RalsaRoKeywordBean> list = RalsaRoHelper.getInstance().generateScanBeanFromFile().getList();
        if (list != null && list.size() != 0) {
            for (RalsaRoKeywordBean k : list) {
                if (k.getName().toLowerCase().equals(newkeyword.getName().toLowerCase())) {
                    showMsg("唯一标识已存在");
                    return false;
                }
            }
            list.add(newkeyword);
            RalsaRoBean scanBean = new RalsaRoBean();
            scanBean.setConfigVer(UpdateHelper.getiOSVersion(new File(RalsaRoHelper.getInstance().getDefaultKewordPath())));
            scanBean.setList(list);
            Gson gson = new Gson();
            String content = gson.toJson(scanBean);
            String tempFilePath = RalsaRoHelper.getInstance().getDefaultKewordPath();
            File tempFile = new File(tempFilePath);
            if (MTUtils.overriteContentToFile(tempFile, content)) {
                hasConfigChanged = true;
                return true;
            } else {
                System.err.println("overwriteContentToFile error  ,content : \n" + content);
                return false;
            }
        } else {
            System.err.println("获取默认配置失败！");
            return false;
        }
    }

    /**
     * Fills the three visible fields from keyWord and locks all inputs; the content list is shown
     * joined by semicolons.
     */
    private void initUI() {
        if (keyWord == null) {
            return;
        }
        disableAllField();
        jTextFieldName.setText(keyWord.getName());
        jTextFieldFilePath.setText(getStrFromList(keyWord.getContent()));
        jTextFieldVerPath.setText(keyWord.getVersionTag());
    }

    /**
     * Puts a ";" after every entry, so [a, b] gives "a;b;"; null gives an empty string.
     */
    private String getStrFromList(List<String> str) {
        if (str == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : str) {
            stringBuilder.append(s);
            stringBuilder.append(";");
        }
        return stringBuilder.toString();
    }

    /**
     * Splits on ";" after turning full-width "；" into ";". String.split drops trailing empty
     * strings, so "a;b;" from getStrFromList gives back [a, b], but gaps inside stay: "a;;b" gives
     * [a, , b]. Pieces are not trimmed, so "a; b" keeps the leading space in " b".
     */
    private List<String> getListFromStr(String str) {
        List<String> list = new ArrayList<>();
        if (str == null) {
            return list;
        }
        str = str.replaceAll("；", ";");
        String[] strings = str.trim().split(";");
        list.addAll(Arrays.asList(strings));
        return list;
    }


    @Override
    public void windowOpened(WindowEvent e) {
        System.out.println("windowOpened");
    }

    /**
     * Fires when the user closes the window from its frame, not on dispose(); JFrame's default
     * close operation only hides the frame, so a later show can reuse it.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        System.out.println("windowClosing");
        if (onDetailsClosed != null) {
            onDetailsClosed.onClosed(hasConfigChanged);
        }
    }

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

    /**
     * Returns true when both required fields are filled. The text is trimmed, as it is when the
     * entry is saved, so a field holding only spaces counts as empty.
     */
    private boolean checkArgsEmpty(RalsaRoKeywordBean keyword) {
        if (jTextFieldName.getText().trim().equals("")) {
            return false;
        }
        if (jTextFieldFilePath.getText().trim().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Told when the window is done. changed is true after a successful write; on a user close it
     * mirrors hasConfigChanged, which is also true after edit mode was merely entered.
     */
    public interface onDetailsClosed {
        void onClosed(boolean changed);
    }

}
