/*
 * Shows past scans as a list sorted newest first, and opens the result window for a row as soon as
 * it is selected unless choose mode is on. show stores the given beans, and orderdByTime rebuilds
 * them as copies grouped by time in descending order. A fresh list model is then filled from those
 * copies. One shared ScanResultRenderer panel paints every row; it also holds the shared
 * ScanResultUI and listens for its close so the selection can be cleared. The isChooseScan flag is
 * read on each repaint and switches the renderer between this open-on-select mode and a pick mode
 * that only highlights rows.
 */
package com.test.rebuilttool;

import com.test.rebuilttool.androidScanner.ColorConst;
import com.test.rebuilttool.listener.OnFrameClosed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public class ScanHistoryUI {
    private JFrame jFrame;
    private List<ScanHistoryBean> resultListBeans;
    private JList<ScanHistoryBean> jList;
    private ScanResultUI scanResultUI;
    /**
     * When true, rows are drawn without alternating colours, a selected row only turns blue, and
     * no result window opens; the flag is read on each render, so a change shows on the next
     * repaint.
     */
    private boolean isChooseScan = false;

    public void setChooseScan(boolean chooseScan) {
        isChooseScan = chooseScan;
    }

    public boolean isChooseScan() {
        return isChooseScan;
    }

    public ScanHistoryUI() {
        jFrame = new JFrame("扫描历史");
        jFrame.setLayout(null);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        int w = (int) dimension.getWidth();
        jFrame.setSize(640, 640);
        // The frame is placed a quarter of the screen width from the left edge, at the top; on a
        // 1920-pixel-wide screen that is x = 480.
        jFrame.setLocation(w / 4, 0);
        jFrame.setMinimumSize(new Dimension(640, 640));
        jList = new JList<>();
        JScrollPane jScrollPane = new JScrollPane(jList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The frame size was set above, so the scroll pane is 640 wide and 600 tall; with absolute
        // layout it keeps these bounds when the frame is resized.
        jScrollPane.setBounds(0, 0, jFrame.getWidth(), 600);
        jFrame.add(jScrollPane);
        // 70 pixels fits the renderer's two 30-pixel labels, placed at y = 3 and y = 36.
        jList.setFixedCellHeight(70);
        jList.setBackground(ColorConst.getLightGrayColor());
        jList.setCellRenderer(new ScanResultRenderer());
    }

    /**
     * Expects a non-null list. Each call builds a new model, so rows from an earlier call are
     * replaced rather than added to.
     */
    public void show(List<ScanHistoryBean> list) {
        if (jFrame == null)
            return;
        jFrame.setVisible(true);
        jFrame.pack();
        this.resultListBeans = list;
        // Replaces resultListBeans with sorted copies, so the model holds those copies and not the
        // caller's objects.
        orderdByTime();
        DefaultListModel<ScanHistoryBean> defaultListModel = new DefaultListModel<ScanHistoryBean>();
        for (int i = 0; i < resultListBeans.size(); i++) {
            defaultListModel.addElement(resultListBeans.get(i));
        }
        jList.setModel(defaultListModel);
    }

    /**
     * Beans whose time does not parse with the pattern, including a null time, are dropped from
     * the result. Example: beans a(T1), b(T2) and c(T1), with T1 earlier than T2, become b, a, c.
     */
    private void orderdByTime() {
        if (resultListBeans == null)
            return;
        List<String> timeList = new ArrayList<>();
        for (ScanHistoryBean b : resultListBeans) {
            String t = b.getTime();
            String PAT = "yyyyMMdd-HH-mm-ss";
            SimpleDateFormat sdf = new SimpleDateFormat(PAT, Locale.CHINA);
            try {
                // The parse only tests the format; its result is discarded.
                sdf.parse(t);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            // Each time is listed once; the pass below picks up every bean that has it.
            if (!timeList.contains(t)) {
                timeList.add(t);
            }
        }

        // Sorts the distinct times themselves.
        Collections.sort(timeList, new Comparator<String>() {
            final String PAT = "yyyyMMdd-HH-mm-ss";
            final SimpleDateFormat f = new SimpleDateFormat(PAT, Locale.CHINA);

            @Override
            public int compare(String o1, String o2) {
                try {
                    // Comparing o2 against o1 puts later times first; only times that already
                    // parsed with the same pattern reach this point.
                    return f.parse(o2).compareTo(f.parse(o1));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });

        // Each bean is copied rather than reused; beans that share a time are all added in that
        // time's single pass, so each is listed once.
        List<ScanHistoryBean> orderdList = new ArrayList<>();
        for (String date : timeList) {
            for (ScanHistoryBean bean : resultListBeans) {
                // A bean is created on every inner step but is kept only when its time matches;
                // the copy carries all five fields.
                ScanHistoryBean b = new ScanHistoryBean();
                if (date.equals(bean.getTime())) {
                    b.setPkgName(bean.getPkgName());
                    b.setTime(bean.getTime());
                    b.setFilePath(bean.getFilePath());
                    b.setFileName(bean.getFileName());
                    b.setAndroid(bean.isAndroid);
                    orderdList.add(b);
                }
            }
        }//end of for
        // The new list is as long as the number of beans whose time parsed.
        resultListBeans = orderdList;
    }

    /**
     * Holds one history row; isAndroid picks the tag shown in the row and is passed to
     * ScanResultUI.show when the row opens.
     */
    static class ScanHistoryBean {
        /**
         * 应用包名
         */
        private String pkgName;
        private String filePath;
        private String fileName;
        private String time;
        private boolean isAndroid;

        public boolean isAndroid() {
            return isAndroid;
        }

        public void setAndroid(boolean android) {
            isAndroid = android;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime() {
            return time;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getPkgName() {
            return pkgName;
        }
    }

    /**
     * A single panel paints every row, so each call sets the labels and background again from the
     * given bean.
     */
    class ScanResultRenderer extends JPanel implements ListCellRenderer<ScanHistoryBean> , OnFrameClosed {
        private JLabel labelName = new JLabel();
        private JLabel labelDescription = new JLabel();
        private JButton btnDetails = new JButton("Details");
        private List<String> fileList;
        // The row whose result window was last opened; cleared when that window closes.
        private ScanHistoryBean shownBean;

        public ScanResultRenderer() {
            setSize(640, 100);
            setLayout(null);
            labelName.setBounds(10, 3, 630, 30);
            add(labelName);
            labelDescription.setBounds(10, labelName.getY() + labelName.getHeight() + 3, 630, 30);
            add(labelDescription);
            // getWidth() is 640 here because setSize ran first, so the button sits at x = 640 -
            // 120 - 20 = 500.
            btnDetails.setBounds(getWidth() - 120 - 20, labelName.getY(), 120, 30);
            add(btnDetails);
            fileList = new ArrayList<>();
        }

        @Override
        public Component getListCellRendererComponent(JList<? extends ScanHistoryBean> list, final ScanHistoryBean bean,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            if (!isChooseScan) {
                // Even rows get deep grey and odd rows light grey, so index 0 is deep grey.
                if (index % 2 == 0) {
                    setBackground(ColorConst.getDeepGrayColor());
                } else {
                    setBackground(ColorConst.getLightGrayColor());
                }
            }
            labelName.setText(bean.getPkgName() + "    " + (bean.isAndroid?"[Android]":"[iOS]"));
            labelDescription.setText(bean.getTime());

            if (!isChooseScan) {
                // The result window is opened from inside the renderer, once for each newly
                // selected row, not on each repaint. The show call is deferred with invokeLater so
                // it runs after painting finishes, and a single ScanResultUI is reused across rows.
                if (isSelected) {
                    setBackground(new Color(248, 253, 255));
                    // The check compares identity, and show stores fresh copies, so after a new
                    // show call even the same row opens again.
                    if (bean == shownBean)
                        return this;
                    shownBean = bean;
                    if (scanResultUI == null)
                        scanResultUI = new ScanResultUI();
                    // The listener is set before the window shows, so closing it reaches onClosed
                    // below.
                    scanResultUI.setOnFrameClosed(this);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            scanResultUI.show(new File(bean.getFilePath()), bean.isAndroid);
                        }
                    });
                }
            } else {
                if (isSelected) {
                    // In choose mode both branches set a colour, because the alternating colours
                    // above were skipped.
                    setBackground(new Color(86, 133, 255));
                } else {
                    setBackground(new Color(248, 253, 255));
                }
            }
            return this;
        }

        @Override
        public void onClosed(boolean hasConfigChanged) {
            shownBean = null;
            if (jList != null)
                jList.clearSelection();
        }
    }
}
