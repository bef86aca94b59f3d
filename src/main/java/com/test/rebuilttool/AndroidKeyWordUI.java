/*
 * Shows an editable list of Android scan keywords in a Swing frame, split into four views: valid
 * ads, invalid ads, non-ad path matches and non-ad content matches. The caller passes the list
 * through setKeyWords and then calls show(), which draws the valid-ad view and only then attaches
 * the menu listeners. Selecting a top menu records its index in selectedMenuIndex and rebuilds the
 * list model from keyWords. Both the add menu and the row renderer open a details dialog. When
 * either dialog closes, updateConfig reloads the whole list from ApkScannerHelper and redraws the
 * view for the recorded index.
 */
package com.test.rebuilttool;

import com.test.rebuilttool.androidScanner.ApkScannerHelper;
import com.test.rebuilttool.androidScanner.ColorConst;
import com.test.rebuilttool.beans.AdType;
import com.test.rebuilttool.beans.AndroidScanKeyWord;
import com.test.rebuilttool.beans.ScanType;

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

public class AndroidKeyWordUI implements AndroidKewordDetailsUI.onDetailsClosed {
	/**
	 * Index of the current view, 1 to 4 as mapped in updateData. It starts at 0, but the
	 * constructor sets it to 1, matching the valid-ad view that show() draws first.
	 */
	private int selectedMenuIndex = 0;
	private final JMenu validAds;
	private final JMenu invalidAds;
	private final JMenu fileSearch;
	private final JMenu contentSearch;
	/**
	 * Dialog for the add menu items, with this class as its close callback. The row renderer holds
	 * a separate instance.
	 */
	private final AndroidKewordDetailsUI detailsUI = new AndroidKewordDetailsUI();
	private JMenuItem addValid;
	private JMenuItem addInValid;
	private JMenuItem addFileSearch;
	private JMenuItem addContentSearch;
	/**
	 * Source list for every view. Each filter method reads it without a null check, so it must be
	 * set before show() or any menu selection. updateConfig replaces it with a freshly generated
	 * list.
	 */
	private List<AndroidScanKeyWord> keyWords;

	public void setKeyWords(List<AndroidScanKeyWord> keyWords) {
		this.keyWords = keyWords;
	}

	/**
	 * Maps a menu index to a view: 1 valid ads, 2 invalid ads, 3 non-ad path search, 4 non-ad
	 * content search. Any other value, such as the initial 0, leaves the list as it is.
	 */
	private void updateData(int index) {
		switch (index) {
		case 1:
			updateValidData(keyWords);
			break;
		case 2:
			updateInValidData(keyWords);
			break;
		case 3:
			updateFileSearchData(keyWords);
			break;
		case 4:
			updateContentSearchData(keyWords);
			break;
		default:
			break;
		}

	}

	JList<AndroidScanKeyWord> jList;
	Map<Integer, String> map;
	JFrame jFrame = new JFrame("扫描关键字表");
	JMenuBar mb;
	String[] data;

	public AndroidKeyWordUI() {
		// With the null layout every child needs explicit bounds, which is why the scroll pane
		// gets setBounds below.
		jFrame.setLayout(null);
		Toolkit kit = Toolkit.getDefaultToolkit(); // 定义工具包
		Dimension screenSize = kit.getScreenSize(); // 获取屏幕的尺寸
		int screenWidth = (int) screenSize.getWidth(); // 获取屏幕的宽
		jFrame.setSize(640, 640);
		// Places the frame a quarter of the screen width from the left edge, at the top; on a
		// 1920-pixel-wide screen that is x = 480.
		jFrame.setLocation(screenWidth / 4, 0);
		jFrame.setMinimumSize(new Dimension(640, 640));
		jList = new JList<AndroidScanKeyWord>();
		JScrollPane jScrollPane = new JScrollPane(jList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jScrollPane.setBounds(0, 0, 640, 600);
		jFrame.add(jScrollPane);

		mb = new JMenuBar();
		validAds = new JMenu("常规联盟");
		 validAds.setVisible(true);
		invalidAds = new JMenu("违规联盟");
		 invalidAds.setVisible(true);
		fileSearch = new JMenu("路径匹配");
		 fileSearch.setVisible(true);
		contentSearch = new JMenu("内容匹配");
		 contentSearch.setVisible(true);
		jList.setFixedCellHeight(70);
		jList.setBackground(ColorConst.getLightGrayColor());
		
		mb.add(validAds);
		mb.add(invalidAds);
		mb.add(fileSearch);
		mb.add(contentSearch);
		jFrame.add(mb);
		jFrame.setJMenuBar(mb);

		// One renderer panel is reused for every row, and getListCellRendererComponent restyles it
		// on each call.
		jList.setCellRenderer(new MyRenderer());

		// Each add item presets a type and opens a new entry in detailsUI. Their handlers are
		// attached in addListener, not here.
		final JMenu addMenu = new JMenu("新增");
		mb.add(addMenu);
		
		addValid = new JMenuItem("常规联盟");
		addInValid = new JMenuItem("违规联盟");
		addFileSearch = new JMenuItem("路径扫描");
		addContentSearch = new JMenuItem("内容扫描");
		addMenu.add(addValid);
		addMenu.add(addInValid);
		addMenu.add(addFileSearch);
		addMenu.add(addContentSearch);
	
		detailsUI.setOnDetailsClosed(this);
		selectedMenuIndex=1;
		
	}

	/**
	 * Attached from show() rather than the constructor. Add items react to mousePressed and preset
	 * AdType and ScanType: FILE_SEARCH for both ad kinds, and NOT_AD with FILE_SEARCH or
	 * CONTENT_SEARCH for the two search kinds. Only these new entries pass true as the second
	 * argument; row selection uses the one-argument show. Each top menu sets selectedMenuIndex
	 * before redrawing, so a later reload returns to the same view.
	 */
	private void addListener() {
		addValid.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
				keyWord.setAdType(AdType.VALID_AD);
				keyWord.setScanType(ScanType.FILE_SEARCH);
				detailsUI.show(keyWord, true);
				super.mousePressed(e);
			}

		});
		addInValid.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
				keyWord.setAdType(AdType.INVALID_AD);
				keyWord.setScanType(ScanType.FILE_SEARCH);
				detailsUI.show(keyWord, true);
				super.mousePressed(e);
			}

		});
		
		addFileSearch.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
				keyWord.setAdType(AdType.NOT_AD);
				keyWord.setScanType(ScanType.FILE_SEARCH);
				detailsUI.show(keyWord, true);
				super.mousePressed(e);
			}

		});
		addContentSearch.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				AndroidScanKeyWord keyWord = new AndroidScanKeyWord();
				keyWord.setAdType(AdType.NOT_AD);
				keyWord.setScanType(ScanType.CONTENT_SEARCH);
				detailsUI.show(keyWord, true);
				super.mousePressed(e);
			}

		});
		// Top menus act as tabs: the list switches as soon as the menu is selected, and deselect
		// or cancel changes nothing.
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
		fileSearch.addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent menuevent) {
				selectedMenuIndex = 3;
				updateFileSearchData(keyWords);
			}

			@Override
			public void menuDeselected(MenuEvent menuevent) {
				
			}

			@Override
			public void menuCanceled(MenuEvent menuevent) {
				
			}

		});
		contentSearch.addMenuListener(new MenuListener() {

			@Override
			public void menuSelected(MenuEvent menuevent) {
				selectedMenuIndex = 4;
				updateContentSearchData(keyWords);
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
	 * Builds a fresh model of VALID_AD entries in list order. Replacing the model rather than
	 * editing it drops the previous view's rows, and an empty list gives an empty view.
	 */
	private void updateValidData(List<AndroidScanKeyWord> keyWords) {
		DefaultListModel<AndroidScanKeyWord> defaultListModel = new DefaultListModel<>();
		for (int i = 0; i < keyWords.size(); i++) {
			if (keyWords.get(i).getAdType() == AdType.VALID_AD)
				defaultListModel.addElement(keyWords.get(i));

		}
		jList.setModel(defaultListModel);
	}
	
	private void updateInValidData(List<AndroidScanKeyWord> keyWords) {
		DefaultListModel<AndroidScanKeyWord> defaultListModel = new DefaultListModel<>();
		for (int i = 0; i < keyWords.size(); i++) {
			if (keyWords.get(i).getAdType() == AdType.INVALID_AD) {
				defaultListModel.addElement(keyWords.get(i));
			}
		}
		jList.setModel(defaultListModel);
	}
	
	/**
	 * Requires both NOT_AD and FILE_SEARCH, so an ad entry with FILE_SEARCH, as the add menu
	 * creates, appears only under its ad view.
	 */
	private void updateFileSearchData(List<AndroidScanKeyWord> keyWords) {
		DefaultListModel<AndroidScanKeyWord> defaultListModel = new DefaultListModel<>();
		for (int i = 0; i < keyWords.size(); i++) {
			if (keyWords.get(i).getAdType() == AdType.NOT_AD && keyWords.get(i).getScanType() == ScanType.FILE_SEARCH) {
				defaultListModel.addElement(keyWords.get(i));
			}
		}
		jList.setModel(defaultListModel);
	}
	private void updateContentSearchData(List<AndroidScanKeyWord> keyWords) {
		DefaultListModel<AndroidScanKeyWord> defaultListModel = new DefaultListModel<>();
		for (int i = 0; i < keyWords.size(); i++) {
			if (keyWords.get(i).getAdType() == AdType.NOT_AD && keyWords.get(i).getScanType() == ScanType.CONTENT_SEARCH) {
				defaultListModel.addElement(keyWords.get(i));
			}
		}
		jList.setModel(defaultListModel);
	}
	
	/**
	 * Makes the frame visible, then draws the valid-ad view and wires the listeners. If keyWords
	 * is still null, the filter loop throws NullPointerException.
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
	 * Renders each row as a panel with the entry's name and a Details button, and opens the
	 * entry's details when its row becomes selected. Its close callback clears the selection as
	 * well as reloading.
	 */
	class MyRenderer extends JPanel implements ListCellRenderer<AndroidScanKeyWord>, AndroidKewordDetailsUI.onDetailsClosed {

		JLabel labelName = new JLabel();
		JLabel labelType = new JLabel();
		JButton btnDetails = new JButton();
		JButton btnEdit = new JButton();
		JButton btnDelete = new JButton();

		Color color;
		int hoverIndex = -1;
		private int selectedIndex = 0;
		/**
		 * The entry whose details were last opened; cleared when the dialog closes.
		 */
		private AndroidScanKeyWord shownBean;
		final AndroidKewordDetailsUI detailsUI = new AndroidKewordDetailsUI();

		public MyRenderer() {
			this.setSize(640, 100);
			color = this.getBackground();
			this.setLayout(null);
			labelName.setBounds(10, 3, 630, 30);
			this.add(labelName);

			btnDetails.setText("Details");
			// The button sits directly below the label at the same x of 10, with y = 3 + 30 = 33;
			// the type label then starts at x = 10 + 100 + 5 = 115.
			btnDetails.setBounds(labelName.getX(), labelName.getY() + labelName.getHeight(), 100, 30);
			this.add(btnDetails);

			labelType.setBounds(btnDetails.getX() + btnDetails.getWidth() + 5, btnDetails.getY(), 200, 30);
			this.add(labelType);

			detailsUI.setOnDetailsClosed(this);
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends AndroidScanKeyWord> list, AndroidScanKeyWord dataBean, int index, boolean isSelected,
				boolean cellHasFocus) {
			labelName.setText("【标识】:" + dataBean.getName());
			// Alternates row colours by index: even rows such as 0 and 2 get deep grey and odd
			// rows light grey, and a selected row overrides either.
			if (index % 2 == 0) {
				this.setBackground(ColorConst.getDeepGrayColor());
			} else {
				this.setBackground(ColorConst.getLightGrayColor());
			}
			if (isSelected) {
				this.setBackground(new Color(248, 253, 255));
				// Opening the dialog is deferred so it does not run during painting. A repaint of
				// the row already shown opens nothing; only a newly selected entry is shown.
				if (dataBean == shownBean)
					return this;
				// Stored before scheduling, so repaints that come before the dialog opens already
				// count this entry as shown. The match above is by reference, not equals.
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
			// The selection is cleared before the reload, so the same row can be selected again.
			shownBean = null;
			jList.clearSelection();
			updateConfig();
		}
	}

	/**
	 * Close callback of the add dialog. It reloads whether or not hasConfigChanged is true and
	 * leaves the list selection as it is.
	 */
	@Override
	public void onClosed(boolean hasConfigChanged) {

		updateConfig();
	}

	/**
	 * Replaces keyWords with a newly generated list and redraws the view held in
	 * selectedMenuIndex, so the open tab stays in place.
	 */
	private void updateConfig() {
		System.out.println("updateConfig");
		setKeyWords(ApkScannerHelper.generateAndroidKeywordList());
		updateData(selectedMenuIndex);
	}
}
