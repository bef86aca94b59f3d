/*
 * Shows one scan result in a window. readResultList parses the JSON result file into display rows,
 * each pairing a row type and the object it describes with a title. A single ResultRenderer panel
 * paints every row and, when a new row is selected, hands that row's object to a shared
 * ScanResultDetailUI. When the detail window closes, it calls back into the renderer, which clears
 * the selection so the same row can be opened again.
 */
package com.test.rebuilttool;

import com.google.gson.Gson;
import com.test.rebuilttool.androidScanner.ColorConst;
import com.test.rebuilttool.beans.AndroidScanResultBean;
import com.test.rebuilttool.beans.ScanResultListBean;
import com.test.rebuilttool.beans.ScanResultListBean.ScanResultListBeanType;
import com.test.rebuilttool.listener.OnFrameClosed;
import com.test.rebuilttool.utils.MTUtils;

import ralsaRo.beans.IosScanResultBean;
import ralsaRo.beans.RalsaRoKeywordBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Window that lists one scan result file, one row per entry; selecting a row opens its details.
 */
public class ScanResultUI {
    private JFrame jFrame;
    private JList<ScanResultListBean> jList;
    /**
     * Created on the first row selection and reused for later ones, so only one detail window
     * exists per result window.
     */
    private ScanResultDetailUI detailUI;
    /**
     * Set by show and read by the renderer when it opens details, so the detail view knows which
     * platform's objects it receives.
     */
    private boolean isAndroid;
    private OnFrameClosed onFrameClosed;

    public void setOnFrameClosed(OnFrameClosed onFrameClosed) {
        this.onFrameClosed = onFrameClosed;
    }

    public ScanResultUI() {
        jFrame = new JFrame("扫描结果");
        jFrame.setLayout(null);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        int w = (int) dimension.getWidth();
        jFrame.setSize(640, 640);
        // The window is placed a quarter of the screen width from the left at the top edge. For
        // example, on a 1920-pixel-wide screen it starts at x = 480.
        jFrame.setLocation(w / 4, 0);
        jFrame.setMinimumSize(new Dimension(640, 640));
        jList = new JList<>();
        JScrollPane jScrollPane = new JScrollPane(jList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setBounds(0, 0, jFrame.getWidth(), 600);
        jFrame.add(jScrollPane);
        jList.setFixedCellHeight(70);
        jList.setBackground(ColorConst.getLightGrayColor());
        jList.setCellRenderer(new ResultRenderer());
        jFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing reports true to any listener that was set. Without a listener, closing
                // does nothing extra.
                if (onFrameClosed != null)
                    onFrameClosed.onClosed(true);
            }
        });
    }

    public void show(File resultFile, boolean isAndroid) {
        this.isAndroid = isAndroid;
        jFrame.setTitle("扫描结果 " + resultFile.getName());
        jFrame.setVisible(true);
        jFrame.pack();
        DefaultListModel<ScanResultListBean> defaultListModel = new DefaultListModel<>();
        // The file is read and parsed on the calling thread, which is the event thread when MainUI
        // opens this window.
        for (ScanResultListBean bean : readResultList(resultFile, isAndroid)) {
            defaultListModel.addElement(bean);
        }
        jList.setModel(defaultListModel);
    }

    /**
     * Turns a result file into rows: Android by package, app ids, permissions, ads, file and
     * content hits and .so files; iOS by app ids and one row per keyword.
     */
    static List<ScanResultListBean> readResultList(File resultFile, boolean isAndroid) {
        List<ScanResultListBean> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = MTUtils.readStrFromFile(resultFile);
        if (!isAndroid) {
            // Gson returns null for empty JSON, so an empty or blank result file yields no rows.
            IosScanResultBean resultBean = gson.fromJson(json, IosScanResultBean.class);
            if (resultBean == null)
                return list;
            // The iOS list always starts with the bundle identifier row, followed by one row per
            // keyword. A keyword's version is added only when it is non-null.
            list.add(new ScanResultListBean(ScanResultListBeanType.IOS_APPID, resultBean,
                    "包名: " + resultBean.getIpaInfoPlistResult().bundleIdentifier));
            if (resultBean.getList() != null) {
                for (RalsaRoKeywordBean bean : resultBean.getList()) {
                    list.add(new ScanResultListBean(ScanResultListBeanType.IOS_KEYWORD, bean,
                            "[" + bean.getAdType() + "] " + bean.getName() + (bean.isExisted() ? " 已扫描到 " : " 未扫描到 ")
                                    + (bean.getVer() == null ? "" : bean.getVer())));
                }
            }
            return list;
        }
        AndroidScanResultBean resultBean = gson.fromJson(json, AndroidScanResultBean.class);
        if (resultBean == null)
            return list;
        // Android rows come in a fixed order: package, AppId and permissions first, then valid
        // ads, invalid ads, path hits and content hits, and the .so row last. A missing list adds
        // no rows, but the four fixed rows are always present.
        list.add(new ScanResultListBean(ScanResultListBeanType.PACKAGE, resultBean, "包名: " + resultBean.getPkgName()
                + "    主集成: " + resultBean.getMainIntergration()));
        // With no manifest bean, the string concatenation prints "AppId: null" rather than
        // failing.
        list.add(new ScanResultListBean(ScanResultListBeanType.ANDROID_APPID, resultBean, "AppId: "
                + (resultBean.getManifestBean() == null ? null : resultBean.getManifestBean().getAdmobAppId())));
        // Each row keeps the object its detail view needs. The package and AppId rows carry the
        // whole result bean, while this row carries only the manifest bean and the .so row the
        // file list.
        list.add(new ScanResultListBean(ScanResultListBeanType.PERMISSION, resultBean.getManifestBean(), "权限"));
        if (resultBean.getValidSdkInfoList() != null) {
            for (AndroidScanResultBean.SdkInfo info : resultBean.getValidSdkInfoList()) {
                // Valid ad rows show the version when the key class was found; invalid ad rows
                // show only found or not found.
                list.add(new ScanResultListBean(ScanResultListBeanType.VALIDADS, info, "[常规联盟] " + info.getName()
                        + (info.isKeyClassExisted() ? " 已扫描到 " + info.getVerName() : " 未扫描到")));
            }
        }
        if (resultBean.getInvalidSdkInfoList() != null) {
            for (AndroidScanResultBean.SdkInfo info : resultBean.getInvalidSdkInfoList()) {
                list.add(new ScanResultListBean(ScanResultListBeanType.INVALIDADS, info, "[违规联盟] " + info.getName()
                        + (info.isKeyClassExisted() ? " 已扫描到" : " 未扫描到")));
            }
        }
        if (resultBean.getSearcFileResults() != null) {
            for (AndroidScanResultBean.SearcFileResult result : resultBean.getSearcFileResults()) {
                list.add(new ScanResultListBean(ScanResultListBeanType.SEARCH_FILE, result, "[路径匹配] "
                        + result.getFileName() + (result.isFileExisted() ? " 已扫描到" : " 未扫描到")));
            }
        }
        if (resultBean.getSearcContentResults() != null) {
            for (AndroidScanResultBean.SearcContentResult result : resultBean.getSearcContentResults()) {
                list.add(new ScanResultListBean(ScanResultListBeanType.SEARCH_CONTENT, result, "[内容匹配] "
                        + result.getDescripton() + ": " + result.getContent()));
            }
        }
        list.add(new ScanResultListBean(ScanResultListBeanType.SOFILE, resultBean.getSoFiles(), "So文件"));
        return list;
    }

    /**
     * One panel paints every row, as in ScanHistoryUI; a selected row opens its details.
     */
    class ResultRenderer extends JPanel implements ListCellRenderer<ScanResultListBean>, OnFrameClosed {
        /**
         * One label, re-filled for each row, because Swing paints every row with this same
         * component.
         */
        private JLabel labelName = new JLabel();
        /**
         * The row whose details were last opened. It guards against reopening, because the
         * renderer runs on every repaint, not just on selection changes.
         */
        private ScanResultListBean shownBean;

        public ResultRenderer() {
            setSize(640, 100);
            setLayout(null);
            labelName.setBounds(10, 3, 630, 60);
            add(labelName);
        }

        @Override
        public Component getListCellRendererComponent(JList<? extends ScanResultListBean> list,
                                                      final ScanResultListBean bean, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            // Even rows get the deep gray and odd rows the light gray, giving alternating stripes.
            // A selected row overrides this with its own highlight color.
            if (index % 2 == 0) {
                setBackground(ColorConst.getDeepGrayColor());
            } else {
                setBackground(ColorConst.getLightGrayColor());
            }
            labelName.setText(bean.getTitle());
            if (isSelected) {
                setBackground(new Color(248, 253, 255));
                // Opened once for each newly selected row, not on each repaint.
                if (bean == shownBean)
                    return this;
                shownBean = bean;
                if (detailUI == null)
                    detailUI = new ScanResultDetailUI();
                // The renderer registers itself as the detail window's close listener each time,
                // so closing details resets shownBean and the list selection.
                detailUI.setOnFrameClosed(this);
                // Opening is deferred out of the paint call, so the new window is not built while
                // the list is still rendering.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // No app-info server is known, so there is no server answer to compare.
                        detailUI.show(bean, isAndroid, "");
                    }
                });
            }
            return this;
        }

        @Override
        public void onClosed(boolean hasConfigChanged) {
            // Clearing shownBean and the selection lets the user select the same row again to
            // reopen its details.
            shownBean = null;
            if (jList != null)
                jList.clearSelection();
        }
    }
}
