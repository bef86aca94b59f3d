/*
 * Holds public string fields and no methods; each field stays null until a caller assigns it.
 */
package ralsaRo.beans;

public class IpaInfoPlistResult {
	public String appLovinSdkKey;
	public String facebookAppID;
	public String gADApplicationIdentifier;
	public String minimumOSVersion;
	public String bundleIdentifier;
	public String fabricAPIKey;
	public String versionCode;
	public String versionName;
	public String filePath;
	
}
