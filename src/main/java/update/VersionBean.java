/*
 * Gson target for version text, holding one integer each for Android keywords, iOS keywords and
 * the main jar. Gson matches JSON keys to these field names exactly, so the Android key must read
 * androidVesion, and any absent field stays 0.
 */
package update;

public class VersionBean {
	private int androidVesion;
	private int iOSVersion;
	private int mainJarVersion;
	
	public int getAndroidVesion() {
		return androidVesion;
	}
	public void setAndroidVesion(int androidVesion) {
		this.androidVesion = androidVesion;
	}
	public int getiOSVersion() {
		return iOSVersion;
	}
	public void setiOSVersion(int iOSVersion) {
		this.iOSVersion = iOSVersion;
	}
	public int getMainJarVersion() {
		return mainJarVersion;
	}
	public void setMainJarVersion(int mainJarVersion) {
		this.mainJarVersion = mainJarVersion;
	}
	
	
	
}
