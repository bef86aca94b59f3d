/*
 * Shows iOS scan keywords (RalsaRoKeywordBean) in a Swing frame under two views: entries whose
 * AdType is VALID_AD, and every other entry. The caller sets the list with setKeyWords and then
 * calls show(), which draws the valid view and only then attaches listeners. Both the add menu and
 * the row renderer open an IosKewordDetailsUI dialog. Closing either reloads the list through
 * RalsaRoHelper and redraws the view recorded in selectedMenuIndex.
 */
package com.test.rebuilttool;

import com.test.rebuilttool.androidScanner.ColorConst;
import com.test.rebuilttool.beans.AdType;

import ralsaRo.RalsaRoHelper;
import ralsaRo.beans.RalsaRoBean;
import ralsaRo.beans.RalsaRoKeywordBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class IosKeyWordUI implements IosKewordDetailsUI.onDetailsClosed {
	/**
	 * Only 1 and 2 are used here, and the constructor sets 1 before show() draws the valid view.
	 */
	private int selectedMenuIndex = 0;
	private final JMenu validAds;
	private final JMenu invalidAds;
	private final JMenu fileSearch;
	private final JMenu contentSearch;
	private final IosKewordDetailsUI detailsUI = new IosKewordDetailsUI();
	private JMenuItem addValid;
	private JMenuItem addInValid;
	private JMenuItem addFileSearch;
	private JMenuItem addContentSearch;
	private List<RalsaRoKeywordBean> keyWords;

	public void setKeyWords(List<RalsaRoKeywordBean> keyWords) {
		this.keyWords = keyWords;
	}

	/**
	 * Index 1 redraws the valid view and 2 the rest. Other indexes leave the list unchanged.
	 */
	private void updateData(int index) {
		switch (index) {
		case 1:
			updateValidData(keyWords);
			break;
		case 2:
			updateInValidData(keyWords);
			break;
		default:
			break;
		}

	}

	JList<RalsaRoKeywordBean> jList;
	Map<Integer, String> map;
	JFrame jFrame = new JFrame("扫描关键字表");
	JMenuBar mb;
	String[] data;

	public IosKeyWordUI() {
		jFrame.setLayout(null);
		Toolkit kit = Toolkit.getDefaultToolkit(); // 定义工具包
		Dimension screenSize = kit.getScreenSize(); // 获取屏幕的尺寸
		int screenWidth = (int) screenSize.getWidth(); // 获取屏幕的宽
		jFrame.setSize(640, 640);
		jFrame.setLocation(screenWidth / 4, 0);
		jFrame.setMinimumSize(new Dimension(640, 640));
		jList = new JList<RalsaRoKeywordBean>();
		JScrollPane jScrollPane = new JScrollPane(jList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jScrollPane.setBounds(0, 0, 640, 600);
		jFrame.add(jScrollPane);

		mb = new JMenuBar();
		validAds = new JMenu("常规项");
		 validAds.setVisible(true);
		invalidAds = new JMenu("违规项");
		 invalidAds.setVisible(true);
		// The path and content menus are added to the bar but hidden, and they get no listeners,
		// so only two views can be chosen.
		fileSearch = new JMenu("路径匹配");
		 fileSearch.setVisible(false);
		contentSearch = new JMenu("内容匹配");
		 contentSearch.setVisible(false);
		jList.setFixedCellHeight(70);
		jList.setBackground(ColorConst.getLightGrayColor());
		
		mb.add(validAds);
		mb.add(invalidAds);
		mb.add(fileSearch);
		mb.add(contentSearch);
		jFrame.add(mb);
		jFrame.setJMenuBar(mb);

		jList.setCellRenderer(new MyRenderer());

		final JMenu addMenu = new JMenu("新增");
		mb.add(addMenu);
		
		// Only the two ad kinds can be added. A new entry gets just an AdType before the dialog
		// opens.
		addValid = new JMenuItem("常规项");
		addInValid = new JMenuItem("违规项");
		addMenu.add(addValid);
		addMenu.add(addInValid);
	
		detailsUI.setOnDetailsClosed(this);
		selectedMenuIndex=1;
		
	}

	/**
	 * Called from show(). Add items react to mousePressed and pass true to the dialog for new
	 * entries, while row selection uses the one-argument show. Each menu records its index before
	 * redrawing, so a later reload returns to the same view.
	 */
	private void addListener() {
		addValid.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				RalsaRoKeywordBean keyWord = new RalsaRoKeywordBean();
				keyWord.setAdType(AdType.VALID_AD);			
				detailsUI.show(keyWord, true);
				super.mousePressed(e);
			}

		});
		addInValid.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				RalsaRoKeywordBean keyWord = new RalsaRoKeywordBean();
				keyWord.setAdType(AdType.INVALID_AD);
				detailsUI.show(keyWord, true);
				super.mousePressed(e);
			}

		});
		
		
		validAds.addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent menuevent) {
				selectedMenuIndex = 1;
				updateValidData(keyWords);
			}

			@Override
			public void menuDeselected(MenuEvent menuevent) {
				
			}

			@Override
			public void menuCanceled(MenuEvent menuevent) {
				
			}

		});
		invalidAds.addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent menuevent) {
				selectedMenuIndex = 2;
				updateInValidData(keyWords);
			}

			@Override
			public void menuDeselected(MenuEvent menuevent) {
				
			}

			@Override
			public void menuCanceled(MenuEvent menuevent) {
			}

		});
	}

	/**
	 * Builds a fresh model of VALID_AD entries in list order; an empty list yields an empty view.
	 */
	private void updateValidData(List<RalsaRoKeywordBean> keyWords) {
		DefaultListModel<RalsaRoKeywordBean> defaultListModel = new DefaultListModel<>();
		for (int i = 0; i < keyWords.size(); i++) {
			if (keyWords.get(i).getAdType() == AdType.VALID_AD)
				defaultListModel.addElement(keyWords.get(i));

		}
		jList.setModel(defaultListModel);
	}
	
	/**
	 * Keeps every entry that is not VALID_AD, so INVALID_AD and any other type, null included,
	 * land here. Together with the valid view, each entry appears in exactly one of the two.
	 */
	private void updateInValidData(List<RalsaRoKeywordBean> keyWords) {
		DefaultListModel<RalsaRoKeywordBean> defaultListModel = new DefaultListModel<>();
		for (int i = 0; i < keyWords.size(); i++) {
			if (keyWords.get(i).getAdType() != AdType.VALID_AD) {
				defaultListModel.addElement(keyWords.get(i));
			}
		}
		jList.setModel(defaultListModel);
	}
	/**
	 * keyWords must already be set, since the filter loop calls size() on it.
	 */
	public void show() {
		if (jFrame == null)
			return;
		jFrame.setVisible(true);
		jFrame.pack();
		updateValidData(keyWords);

		addListener();
	}

	
	/**
	 * One reused panel draws every row with the entry's name and opens details when a row becomes
	 * selected. It owns a separate dialog whose close also clears the selection.
	 */
	class MyRenderer extends JPanel implements ListCellRenderer<RalsaRoKeywordBean>, IosKewordDetailsUI.onDetailsClosed {

		JLabel labelName = new JLabel();
		JLabel labelType = new JLabel();
		JButton btnDetails = new JButton();
		JButton btnEdit = new JButton();
		JButton btnDelete = new JButton();

		Color color;
		int hoverIndex = -1;
		private int selectedIndex = 0;
		// The entry whose details were last opened; cleared when the dialog closes.
		private RalsaRoKeywordBean shownBean;
		final IosKewordDetailsUI detailsUI = new IosKewordDetailsUI();

		public MyRenderer() {
			this.setSize(640, 100);
			color = this.getBackground();
			this.setLayout(null);
			labelName.setBounds(10, 3, 630, 30);
			this.add(labelName);

			btnDetails.setText("Details");
			btnDetails.setBounds(labelName.getX(), labelName.getY() + labelName.getHeight(), 100, 30);
			this.add(btnDetails);

			labelType.setBounds(btnDetails.getX() + btnDetails.getWidth() + 5, btnDetails.getY(), 200, 30);
			this.add(labelType);

			detailsUI.setOnDetailsClosed(this);
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends RalsaRoKeywordBean> list, RalsaRoKeywordBean dataBean, int index, boolean isSelected,
				boolean cellHasFocus) {
			labelName.setText("【标识】:" + dataBean.getName());
			// Even indexes get deep grey and odd ones light grey; selection then overrides with a
			// fixed pale colour.
			if (index % 2 == 0) {
				this.setBackground(ColorConst.getDeepGrayColor());
			} else {
				this.setBackground(ColorConst.getLightGrayColor());
			}
			if (isSelected) {
				this.setBackground(new Color(248, 253, 255));
				// Deferred out of painting. Only a newly selected entry is shown, not the same one
				// again on each repaint.
				if (dataBean == shownBean)
					return this;
				// Stored before the deferred open, so the repaints that follow do not queue the
				// same entry again. The match above is by reference.
				shownBean = dataBean;
				SwingUtilities.invokeLater(new Runnable(){

					@Override
					public void run() {
						detailsUI.show(dataBean);
					}
					
				});
			}
			return this;
		}

		@Override
		public void onClosed(boolean hasConfigChanged) {
			// Clearing the selection lets the same row open the dialog again.
			shownBean = null;
			jList.clearSelection();
			updateConfig();
		}
	}

	/**
	 * Close callback of the add dialog. It reloads regardless of hasConfigChanged and does not
	 * touch the selection.
	 */
	@Override
	public void onClosed(boolean hasConfigChanged) {

		updateConfig();
	}

	/**
	 * Reads the keyword set from file through RalsaRoHelper. A null result leaves keyWords and the
	 * shown view unchanged; otherwise the list is replaced and the view in selectedMenuIndex is
	 * redrawn.
	 */
	private void updateConfig() {
		System.out.println("updateConfig");
		RalsaRoBean ralsaRoBean = RalsaRoHelper.getInstance().generateScanBeanFromFile();
		if (ralsaRoBean!=null) {
			setKeyWords(ralsaRoBean.getList());
			updateData(selectedMenuIndex);
		}
		
	}
}
