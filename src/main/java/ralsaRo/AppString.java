/*
 * Holds the application's shared constants: the texts shown on menus, labels, buttons and message
 * dialogs, the action-command strings that menus and toolbars raise, the keyword platform ids and
 * default keyword file names, and the bit-flag tables behind the scan filters. The filter tables
 * are parallel arrays read by the same index, so each index pairs a position, a flag, a label and
 * a hint text. One static helper, isIncludeExternName, tests a file extension.
 */
package ralsaRo;

/**
 * 界面程序名称、界面上的字面常量，
 * 参数名称等均保存于此类中。
 *
 */
public class AppString {

	// 应用名称
	public static final String APP_NAME = "SmartScanner2.0.23";
	// 用于标识当前Jar版本号
	public static final int APP_VERSION_CODE = 2023;
	
	/**
	 * Each keyword platform has an int id, a display name and a default keyword file name: Android
	 * uses id 0 and default_android_keyword.txt, IOS uses id 1 and default_ios_keyword.txt.
	 */
	public static final int KEYWORD_PLATFORM_ANDROID_ID = 0;
	public static final String KEYWORD_PLATFORM_ANDROID = "Android";
	public static final String KEYWORD_PLATFORM_DEFAULT_DESCRIPTION = "默认配置";
	public static final String KEYWORD_FILENAME_ANDROID = "default_android_keyword.txt";
	
	public static final String KEYWORD_FILENAME_IOS = "default_ios_keyword.txt";
	public static final String KEYWORD_PLATFORM_IOS = "IOS";
	public static final int KEYWORD_PLATFORM_IOS_ID = 1;

	//顶部菜单项
	public static final String MENU_NAME_SETTING = "设置";
	/**
	 * Menu and menu-item display texts; the commands these items raise are the MAIN_MENU_ and
	 * MENU_CMD_ strings further down.
	 */
	public static final String MENU_NAME_AAB = "Aab";
	public static final String MENU_NAME_LOGCAT = "Logcat";
	public static final String MENU_ITEM_KEYWORD_SETTING_ANDROID = "当前Android关键字";
	public static final String MENU_ITEM_KEYWORD_SETTING_IOS = "当前IOS关键字";
	public static final String MENU_ITEM_KEYWORD_TABLE_MANAGE = "关键字表管理";
	public static final String MENU_ITEM_KEYWORD_RESET_DEFALUT_ANDROID = "重置Android关键字配置";
	public static final String MENU_ITEM_KEYWORD_RESET_DEFALUT_IOS = "重置IOS关键字配置";
	public static final String MENU_ITEM_KEYWORD_ANDROID_SCAN_FILTER = "Android扫描过滤策略";
	public static final String MENU_NAME_VIEW = "视图";
	public static final String MENU_ITEM_VIEW_MANIFEST = "Apk Manifest详情视图";
	public static final String MENU_ITEM_APK_VIEW_SCEN = "Apk扫描结果详情视图";
	public static final String MENU_ITEM_FORLDER_VIEW_SCEN = "文件夹扫描结果详情视图";
	public static final String MENU_ITEM_AAB_BUNDLETOOL = "BundleTool(Adb)集成";
	public static final String MENU_ITEM_AAB_PEPK = "Pem文件生成";
	public static final String MENU_ITEM_AAB_RESIGN = "Aab(Apk)包二次签名";
	public static final String MENU_ITEM_LOGCAT_SHOW = "Logcat View";
	
	
	/**
	 * Message text saying that a path with spaces or parentheses is not supported.
	 */
	public static final String TIP_ERROT_PATH = "文件路径中包含不支持的字符，如空格、'('或')'";

	//组件说明
	public static final String LABLE_ORIGIN_PATH = "源路径:";
	public static final String LABLE_TARGET_PATH = "保存路径:";
	public static final String LABLE_ORIGIN_FILE = "源文件:";
	public static final String LABLE_DEST_DIR = "输出目录:";
	public static final String BUTTON_FILE_SELECT = "选择";
	public static final String LABLE_DEST_FILE_NAME = "导出文件名:";
	public static final String LABLE_PEPK_FILE_NAME = "pem文件名:";
	public static final String LABLE_PEPK_GP_CMD = " GP管理后台生成pem的示例命令:";
	public static final String LABLE_KEYSTORE_FILE_PATH = "签名文件:";
	public static final String LABLE_KEYSTORE_KS_PASS = "ks-pass:";
	public static final String LABLE_KEYSTORE_KEY_PASS = "key-pass:";
	public static final String LABLE_KEYSTORE_KEY_ALIAS = "key-alias:";

	//按钮说明
	public static final String BUTTON_APK_DECODE = "反编译文件";
	public static final String BUTTON_APK_SCAN = "关键字扫描";
	public static final String BUTTON_APK_QUICK_SCAN = "快速检查";
	public static final String BUTTON_APK_REBUILD = "打包APK";
	public static final String BUTTON_APK_UNZIP = "解压文件";
	public static final String BUTTON_LOG_CEAR = "清除日志";
	public static final String BUTTON_OPEN_DIR = "打开目录";

	//CheckBox
	public static final String CHECKBOX_SCAN_LOG_COSE = "屏蔽扫描日志";

	//关键字面板组件说明
	public static final String LABEL_ADD_KEYWORD = "添加新的关键字";
	public static final String LABEL_ALTER_KEYWORD = "修改关键字";
	
	public static final String KEYWORD_TABLE_PANEL_TOOL_CREATE = " 创建新表 ";	
	public static final String KEYWORD_TABLE_PANEL_TOOL_EDITOR = "   编辑   ";	
	public static final String KEYWORD_TABLE_PANEL_TOOL_DELETE = " 删除所选 ";	
	public static final String KEYWORD_PANEL_TOOL_ADD = "添加";
	public static final String KEYWORD_PANEL_TOOL_ADVANCE = "高级设置";	
	public static final String KEYWORD_PANEL_TOOL_ADD_TIP = "打开添加面板，创建新的关键字!";
	
	
	// 关键字表编辑面板相关描述
	public static final String LABEL_ADD_KEYWORD_TABLEITEM = "创建新的关键字表";
	public static final String LABEL_ALTER_KEYWORD_TABLEITEM = "修改关键字表";
	
	
	// 检查结果工具栏命令及说明
	public static final String KEYWORD_PANEL_TOOL_COMMAND_SCAN_SO  = "0";
	public static final String KEYWORD_PANEL_TOOL_COMMAND_SCAN_PATH = "1";
	public static final String KEYWORD_PANEL_TOOL_COMMAND_SCAN_CONTENT = "2";
	public static final String KEYWORD_PANEL_TOOL_COMMAND_SAVE_RESULT = "3";
	public static final String KEYWORD_PANEL_TOOL_COMMAND_SCAN_FORLDER = "0";
	/**
	 * Display texts for the result toolbar, matched by name to the command strings above.
	 */
	public static final String KEYWORD_PANEL_TOOL_SCAN_SO = "SO检查结果";
	public static final String KEYWORD_PANEL_TOOL_SCAN_FORLDER = "文件夹检查结果";
	public static final String KEYWORD_PANEL_TOOL_SCAN_PATH = "路径检查结果";
	public static final String KEYWORD_PANEL_TOOL_SCAN_CONTENT = "内容检查结果";
	public static final String KEYWORD_PANEL_TOOL_SAVE_RESULT = "导出检查结果";

	// ManifestPanel Tool
	public static final String 	MANIFEST_PANEL_TOOL_RELOAD = "重新载入";
	public static final String 	MANIFEST_PANEL_TOOL_SAVE = "保存修改";
	/**
	 * The manifest toolbar commands "0" and "1" reuse values that the keyword result toolbar also
	 * uses.
	 */
	public static final String 	MANIFEST_PANEL_TOOL_COMMAND_RELOAD = "0";
	public static final String 	MANIFEST_PANEL_TOOL_COMMAND_SAVE = "1";

	// Keyword Panel
	public static final String LABLE_KEYWOED_ENABLE_OPEN = "打开";
	public static final String LABLE_KEYWOED_ENABLE_CLOSE = "关闭";
	public static final String LABLE_KEYWOED_ENABLE = "功能设置:";
	public static final String LABLE_KEYWOED_ATEGORY = "关键字类型:";
	public static final String LABLE_KEYWOED_SEARCH = "搜索范围:";
	public static final String LABLE_KEYWOED_MATCH = "匹配方式:";
	public static final String LABLE_KEYWOED_DESCRIPTION = "名字标识:";
	public static final String LABLE_KEYWOED_LIST = "关键字列表:";
	public static final String LABLE_KEYWOED_LIST_SUCHAS = "参数间用,号分隔，如：batmobi,batmobilib";
	public static final String LABLE_KEYWOED_TABLE_DESCRIPTION = "关键字表名:";
	public static final String LABLE_KEYWOED_TABLE_PLATFROM = "平台标识:";
	public static final String LABLE_KEYWOED_TABLE_TIME = "创建时间:";
	
	/**
	 * Each validation error in the keyword editors comes as a title and text pair, one pair per
	 * required field.
	 */
	public static final String KEYWORD_TABLE_MSG_TITLE_ERROR_TITLE = "关键字表名为空";
	public static final String KEYWORD_TABLE_MSG_TITLE_ERROR_TEXT = "请设定一个简单的关键字表名，用于标识此表的用途或功能！";
	public static final String KEYWORD_MSG_SEARCH_ERROR_TITLE = "未指定搜索范围";
	public static final String KEYWORD_MSG_SEARCH_ERROR_TEXT = "至少设定一个从'文件内容'搜索的方式！";
	public static final String KEYWORD_MSG_PARAMER_ERROR_TITLE = "关键字列表为空";
	public static final String KEYWORD_MSG_PARAMER_ERROR_TEXT = "至少指定一个关键字，用于搜索时的比较条件！";
	public static final String KEYWORD_MSG_TITLE_ERROR_TITLE = "名字标识为空";
	public static final String KEYWORD_MSG_TITLE_ERROR_TEXT = "请设定一个简单的描述语句，用于标识此类关键字的用途或功能！";
 
	/**
	 * Button texts for the keyword panels; ADD and CLOSE repeat strings already defined under
	 * other names.
	 */
	public static final String KEYWORD_PANEL_BUTTON_CONFIRM = "确定";
	public static final String KEYWORD_PANEL_BUTTON_CANCEL = "取消";
	public static final String KEYWORD_PANEL_BUTTON_ADD = "添加";
	public static final String KEYWORD_PANEL_BUTTON_CLOSE = "关闭";
	public static final String KEYWORD_PANEL_BUTTON_ALTER = "修改";
	public static final String KEYWORD_PANEL_BUTTON_DELETE = "删除";
	public static final String KEYWORD_TABLE_PANEL_BUTTON_SAVE = "保存";
	public static final String KEYWORD_TABLE_PANEL_BUTTON_APPLY_AS = "设为当前配置";
	public static final String KEYWORD_TABLE_PANEL_BUTTON_SETTED_AS = "已是当前配置";
	
	
	// 主菜单命令
	public static final String  MAIN_MENU_SETTING_KEYWORD_ANDROID = "MENU_KEYWORD_SETTING_ANDROID";
	public static final String  MAIN_MENU_SETTING_KEYWORD_IOS = "MENU_KEYWORD_SETTING_IOS";	
	public static final String  MAIN_MENU_KEYWORD_TABLE_MANAGE = "MENU_KEYWORD_TABLE_MANAGE";
	
	public static final String  MAIN_MENU_KEYWORD_RESET_DEF_ANDROID = "MAIN_MENU_KEYWORD_RESET_DEF_ANDROID";
	public static final String  MAIN_MENU_KEYWORD_RESET_DEF_IOS = "MAIN_MENU_KEYWORD_RESET_DEF_IOS";
	public static final String  MAIN_MENU_KEYWORD_ANDROID_FILTER = "MAIN_MENU_KEYWORD_ANDROID_FILTER";
	
	// 菜单命令
	public static final String MENU_CMD_MANIFEST_RESULT = "MENU_CMD_MANIFEST_RESULT";
	public static final String MENU_CMD_APK_SCAN_RESULT = "MENU_CMD_APK_SCAN_RESULT";
	public static final String MENU_CMD_FORLDER_SCAN_RESULT = "MENU_CMD_FORLDER_SCAN_RESULT";
	public static final String MENU_CMD_AAB_BUNDLETOOL = "MENU_CMD_AAB_BUNDLETOOL";
	public static final String MENU_CMD_AAB_PEPK = "MENU_CMD_AAB_PEPK";
	public static final String MENU_CMD_AAB_RESIGN = "MENU_CMD_AAB_RESIGN";
	public static final String MENU_CMD_LOGCACT_SHOW = "MENU_CMD_LOGCAT_SHOW";
	
	
	// 签名指纹
	public static final String SIGN_MD5_VALUE = "19:F9:9B:03:4A:80:5B:0E:24:1D:4B:42:9A:B2:1C:A7";
	public static final String SIGN_SHA1_VALUE = "7F:DA:5B:68:33:3A:B7:27:36:42:2B:A9:FD:A5:BA:61:10:09:C9:D7";
	
    // FILITER Samli 
	public static final int SMALI_FILITER_ANDROID_FRAMEWORK = 0x01;
	public static final int SMALI_FILITER_ANDROID_SUPPORT = 0x02;
	public static final int SMALI_FILITER_ANDROID_GOOGLE = 0x04;
	public static final int SMALI_FILITER_OTHER_LIBRARY = 0x08;
	/**
	 * SAMLI_INDEXS, SAMLI_FILTER_FLAG, SAMLI_LABLES and SAMLI_LABLE_INFOS all have four entries
	 * and are read in step; index 2 gives flag 0x04, the google label and the /com/google/...
	 * prefixes.
	 */
	public static final int[] SAMLI_INDEXS = {0,1,2,3};
	public static final int[] SAMLI_FILTER_FLAG = {SMALI_FILITER_ANDROID_FRAMEWORK, SMALI_FILITER_ANDROID_SUPPORT, SMALI_FILITER_ANDROID_GOOGLE, SMALI_FILITER_OTHER_LIBRARY};
	public static final String[] SAMLI_LABLES = {"Android 系统库忽略","Android Support库忽略","google 功能库忽略","其它第三方标准库忽略"};
	/**
	 * Hint texts listing the path prefixes each filter covers, as comma-separated display strings.
	 */
	public static final String[] SAMLI_LABLE_INFOS = {
			"/com/android/, /android/databinding/, /android/arch/",
			"/android/support/, /androidx/",
			"/com/google/android/exoplayer2, /com/google/android/finsky, /com/google/android/play, /com/google/firebase/, /com/google/gson/",
			"/okhttp3/, /okio/, /retrofit2/",}; 
	
	// FILITER Extern Name
	public static boolean isIncludeExternName(String ext) {
		// Matches only a name ending in ".txt", with case counted, so ".TXT" and ".json" return
		// false; a null ext throws NullPointerException from endsWith.
		if(ext.endsWith(".txt")) {
			return true;
		}
		return false;
	}
	
	/**
	 * EXTERN_NAME_INDEXS, EXTERN_NAME_FLAGS, EXTERN_NAME_LABELS and EXTERN_NAME_INFOS all have six
	 * entries and are read by the same index; for example index 4 gives flag 0x10, the Text label
	 * and "*.txt, *.json".
	 */
	public final static int[] EXTERN_NAME_INDEXS = {0,1,2,3,4,5};
	public final static int[] EXTERN_NAME_FLAGS = {0x01,0x02,0x04,0x08,0x10,0x20};
	public final static String[] EXTERN_NAME_LABELS = {"Image文件忽略", "Audio文件忽略", "Document文件忽略",  "Config文件忽略",  "Text文件忽略", "Other文件忽略"};
	public final static String[] EXTERN_NAME_INFOS = {"*.bmp, *.png, *.jpeg, *.jpg, *.gif, *.psd, *.tga, *.raw, *.hdr", 
			"*.aac, *.mpc, *.pac, *.ape, *.wv, *.flac, *.xt, *.mp3, *.wav, *.wma, *.mid, *.midi, *.ogg, *.mp4, *.mpeg", 
			"*.html, *.md, *.ttf, *.doc, *.docx, *.xls, *.xlsx, *.pdf", 
			"*.strings", 
			"*.txt, *.json",
			"*.DS_Store, *.meta, *.unity, *.exe, *.app, *.ara, *.zip, *.z, *.cab, *.iso, *.tar, *.gzip, *.unitypackage, *.nib, *.nibx", 
	}; 

	
}
