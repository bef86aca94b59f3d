/*
 * Downloads a keyword file, the tool's jar or a version file from a remote repository into the
 * current bin directory, and swaps a new file in for the live one. updateOnlineConfig downloads to
 * a name ending in _new, checks keyword files by parsing their configVer, backs up the live file
 * under a timestamped name, copies the new file over it and then deletes the download.
 * getOnlineConfigVer fetches version.json and returns its text; the String-based readers parse
 * such text through VersionBean, while the File-based readers parse downloaded keyword files.
 */
package update;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.test.rebuilttool.beans.AndroidScanKewordList;
import com.test.rebuilttool.manager.DirManager;
import com.test.rebuilttool.utils.MTNetWorkHelper;
import com.test.rebuilttool.utils.MTUtils;

import ralsaRo.beans.RalsaRoBean;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class UpdateHelper{
	// The keyword repository's base address; the system property keyword.repo points it elsewhere.
	private static final String defaultRepoUrl = "https://raw.githubusercontent.com/sampleuser/XSKeyWord/master/";

	/**
	 * Appends fileName directly to the base, so a base set through keyword.repo must end with a
	 * slash.
	 */
	private static String repoUrl(String fileName) {
		return System.getProperty("keyword.repo", defaultRepoUrl) + fileName;
	}
	
	//更新online的配置，type 1表示android，2表示ios 3表示更新jar包
	public static boolean updateOnlineConfig(int type){
		
		// typeStr is both the remote name and the local file name, so the live copy in the bin
		// directory keeps the repository's name.
		String typeStr ="";
		String url = "";
		switch (type) {
		case 1:
			url = repoUrl("default_android_keyword.json");
			typeStr = "default_android_keyword.json";
			break;
		case 2:
			url = repoUrl("default_ios_keywords");
			typeStr = "default_ios_keywords";
			break;
		case 3:
			url = repoUrl("RebuiltTool.jar");
			typeStr = "RebuiltTool.jar";
			break;
		default:
			break;
		}
		
		// The download goes to a separate _new file so the live file stays untouched until the new
		// one is checked; a leftover from an earlier run is removed first, and failure to remove
		// it ends the update with false.
		String fileName = DirManager.getInstance().getCurrBinDir() + typeStr+"_new";
		File file = new File(fileName);
		if(file.exists()){
			boolean result = MTUtils.deleteDir(file);
			if(!result){
				System.out.println("delete file failed!");
				System.out.println("file pat:"+file.getAbsolutePath());
				return false;
			}
		}
		boolean downloadResult = MTNetWorkHelper.httpDownload(url, fileName);
		if(!downloadResult){
			System.out.println("download file failed!");
			return false;
		}
		// Checked even after a reported success, because the file must be on disk before it is
		// parsed or copied.
		if(!file.exists()){
			System.out.println("download file not exist!");
			return false;
		}
		// The jar (type 3) is copied in with no content check; keyword files must parse to a
		// configVer above zero.
		if(type!=3){
			int ver;
			try {
				// Type 1 is read as an Android keyword list and type 2 as a RalsaRoBean; a missing
				// configVer parses to 0 and so is rejected below.
				ver = type==1?getAndroidKeywordVersion(file):getiOSVersion(file);
			} catch (JsonParseException e) {
				// not JSON, such as an error page or a cut-off download
				ver = 0;
			}
			// A rejected download is deleted so no invalid _new file is left behind.
			if(ver<=0){
				System.out.println("parse new keyword file failed!");
				MTUtils.deleteDir(file);
				return false;
			}
		}
		String oldfileName = DirManager.getInstance().getCurrBinDir() + typeStr;
		File oldfile = new File(oldfileName);
		
		// The millisecond timestamp appended to typeStr keeps each backup name distinct; backups
		// are not removed by this method.
		String backupName =  DirManager.getInstance().getCurrBinDir() + typeStr + System.currentTimeMillis();
		
		
		// When there is no live file yet, no backup is made and the new file is simply copied into
		// place.
		if(oldfile.exists()){
			try {
				FileUtils.copyFile(oldfile,  new File(backupName));
				MTUtils.deleteDir(oldfile);
			} catch (IOException e) {
				System.out.println("backup keyword file failed!");
				e.printStackTrace();
				return false;
			}
		}
		// The live file was already deleted above, so if this copy fails the backup is copied
		// back; the method returns false whether or not that restore succeeds.
		try {
			FileUtils.copyFile(file, new File(oldfileName));
		} catch (IOException e) {
			System.out.println("copy keyword file failed!");
			try {
				System.out.println("restoring old keyword file");
				FileUtils.copyFile(new File(backupName), new File(oldfileName));
			} catch (IOException e1) {
				System.out.println("restoring old keyword file failed");
				e1.printStackTrace();
				return false;
			}
			// 还原老配置成功
			e.printStackTrace();
			return false;
		}
		// The _new download is deleted only after a successful copy, and this delete's result is
		// ignored.
		MTUtils.deleteDir(file);
		return true;
	}
	
	//获取在线的版本号
	public static String getOnlineConfigVer() {
		// Follows the same delete, download and verify steps as updateOnlineConfig, but each
		// failure returns an empty string instead of false.
		String fileName =  DirManager.getInstance().getCurrBinDir() + "version.json";
		File file = new File(fileName);

		if (file.exists()) {
			boolean result = MTUtils.deleteDir(file);
			if (!result) {
				System.out.println("delete file failed!");
				System.out.println("file pat:" + file.getAbsolutePath());
				return "";
			}
		}
		String url = repoUrl("version.json");
		boolean downloadResult = MTNetWorkHelper.httpDownload(url, fileName);
		if (!downloadResult) {
			System.out.println("download file failed!");
			return "";
		}
		if (!file.exists()) {
			System.out.println("download file not exist!");
			return "";
		}
		
		// An empty string from any failure path above makes each String-based reader below return
		// 0.
		return MTUtils.readStrFromFile(file);
	}





	// 通过json获取android的keyword版本号
	public static int getAndroidKeywordVersion(String string) {
		// Null or empty text gives 0, and a JSON null literal makes Gson return null, which also
		// gives 0; malformed JSON throws JsonParseException to the caller.
		if (string == null || "".equals(string)) {
			return 0;
		}
		Gson gson = new Gson();
		VersionBean versionBean = gson.fromJson(string, VersionBean.class);
		if(versionBean==null){
			return 0;
		}
		// Gson leaves a field that is absent from the JSON at 0, so text without androidVesion
		// returns 0.
		return versionBean.getAndroidVesion();
	}

	// 通过json获取主程序jar包版本号
	public static int getMainJarVersion(String string) {
		if (string == null || "".equals(string)) {
			return 0;
		}
		Gson gson = new Gson();
		VersionBean versionBean = gson.fromJson(string, VersionBean.class);
		if(versionBean==null){
			return 0;
		}
		// Same parsing as getAndroidKeywordVersion(String), reading mainJarVersion instead.
		return versionBean.getMainJarVersion();
	}
	
	
	// 通过file获取android的keyword版本号
		public static int getAndroidKeywordVersion(File keywordFile) {
			// Reads the whole downloaded file and returns its configVer; a missing file or a JSON
			// null gives 0.
			if(!keywordFile.exists())
				return 0;
			String string = MTUtils.readStrFromFile(keywordFile);
			Gson gson = new Gson();
			AndroidScanKewordList androidScanKewordList = gson.fromJson(string, AndroidScanKewordList.class);
			if(androidScanKewordList==null){
				return 0;
			}
			return androidScanKewordList.getConfigVer();
		}



	// 通过json获取ios的keyword版本号
	public static int getiOSKeywordVersion(String string) {
		if (string == null || "".equals(string)) {
			return 0;
		}
		Gson gson = new Gson();
		VersionBean versionBean = gson.fromJson(string, VersionBean.class);
		if(versionBean==null){
			return 0;
		}
		return versionBean.getiOSVersion();
	}
	
	
	// 通过file获取ios keyword的版本号
	public static int getiOSVersion(File keywordFile) {
		// Same steps as getAndroidKeywordVersion(File), but parses into RalsaRoBean.
		if(!keywordFile.exists())
			return 0;
		String string = MTUtils.readStrFromFile(keywordFile);
		Gson gson = new Gson();
		RalsaRoBean ralsaRoBean = gson.fromJson(string, RalsaRoBean.class);
		if(ralsaRoBean==null){
			return 0;
		}
		return ralsaRoBean.getConfigVer();
	}

	/**
	 * Returns the constant 1 without reading any file or download.
	 */
	public static int getMainJarVersion(){
		return 1;
	}
	
	
	

}
