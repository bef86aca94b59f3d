/*
 * Maps ad SDK names to the smali paths whose presence marks the SDK and to the paths holding its
 * version. The static block fills two insertion-ordered maps under the same keys, so getAllAd
 * returns the names in the order they were added. The lookups return an empty array for an unknown
 * name rather than null. Most SDKs have one key path and one version path. MoPub and IronSource
 * have several key paths, and IronSource's version path is derived from whichever key path
 * matched.
 */
package com.test.rebuilttool.androidScanner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ad SDKs the scanner knows: key-class and version-file paths, relative to a smali root. Version
 * files are BuildConfig.smali with VERSION_NAME, except IronSource and Mintegral, whose version is
 * a quoted VERSION constant.
 */
public class AndroidAdConst {

    // main integrations, checked by ApkScannerHelper.scanMainNet
    public static final String msSdk = "com/mss/sdk/BuildConfig.smali";
    public static final String msSdk2 = "com/mss/ads/MsAds.smali";
    public static final String mopubSdk = "com/mopub/common/BuildConfig.smali";
    public static final String mopubRwSdk = "com/mopub/mobileads/MoPubRewardedVideos.smali";
    public static final String mopubSdk513 = "com/mopub/mobileads/MoPubRewardedAdManager.smali";
    public static final String mopubSdkRwVer = "com/mopub/mobileads/base/BuildConfig.smali";
    public static final String mopubSdk513ver = "com/mopub/mobileads/rewarded/BuildConfig.smali";
    public static final String openupSdk = "com/openup/sdk/BuildConfig.smali";
    public static final String upSdk = "com/up/ads/BuildConfig.smali";
    public static final String ironsourceSdk = "com/ironsource/mediationsdk/BuildConfig.smali";
    public static final String ironsourceSdk2 = "com/ironsource/sdk/BuildConfig.smali";

    /**
     * Main-integration names. IronSource_NET and IRONSOURCE_AD hold the same string, so both names
     * reach the same map entries.
     */
    public static final String MS_NET = "MS";
    public static final String MOPUB_NET = "MoPub";
    public static final String OPENUP_NET = "OpenUp";
    public static final String UPLTV_NET = "UPLTV";
    public static final String IronSource_NET = "IronSource";
    public static final String MAX_NET = "MAX";

    public static final String IRONSOURCE_AD = "IronSource";
    public static final String MINTEGRAL_AD = "Mintegral";

    /**
     * IronSource keeps its version in this class, beside the matched key class.
     */
    private static final String IRONSOURCE_VER_CLASS = "utils/IronSourceUtils.smali";

    /**
     * Both maps are LinkedHashMaps, keeping their keys in insertion order: the ten add calls
     * first, then MoPub, then IronSource.
     */
    private static final Map<String, String[]> networkPaths = new LinkedHashMap<>();
    private static final Map<String, String[]> verPaths = new LinkedHashMap<>();

    static {
        add("AdColony", "com/adcolony/sdk/AdColony.smali", "com/adcolony/sdk/BuildConfig.smali");
        add("Applovin", "com/applovin/sdk/AppLovinSdk.smali", "com/applovin/sdk/BuildConfig.smali");
        add("Chartboost", "com/chartboost/sdk/Chartboost.smali", "com/chartboost/sdk/BuildConfig.smali");
        add("Facebook", "com/facebook/ads/AudienceNetworkAds.smali", "com/facebook/ads/BuildConfig.smali");
        add("Admob", "com/google/android/gms/ads/MobileAds.smali", "com/google/android/gms/ads/BuildConfig.smali");
        add("Unity", "com/unity3d/ads/UnityAds.smali", "com/unity3d/ads/BuildConfig.smali");
        add("Vungle", "com/vungle/warren/Vungle.smali", "com/vungle/warren/BuildConfig.smali");
        add("Tapjoy", "com/tapjoy/Tapjoy.smali", "com/tapjoy/BuildConfig.smali");
        add(MINTEGRAL_AD, "com/mintegral/msdk/MIntegralSDK.smali", "com/mintegral/msdk/out/MTGConfiguration.smali");
        add("AppsFlyer", "com/appsflyer/AppsFlyerLib.smali", "com/appsflyer/BuildConfig.smali");
        // MoPub's three key paths and three version paths are listed in matching positions, for
        // example mopubSdk513 with mopubSdk513ver.
        networkPaths.put(MOPUB_NET, new String[]{mopubSdk, mopubRwSdk, mopubSdk513});
        verPaths.put(MOPUB_NET, new String[]{mopubSdk, mopubSdkRwVer, mopubSdk513ver});
        networkPaths.put(IRONSOURCE_AD, new String[]{ironsourceSdk, ironsourceSdk2});
        // With no matched path given, IronSource's version path is derived from the first key
        // path: com/ironsource/mediationsdk/utils/IronSourceUtils.smali.
        verPaths.put(IRONSOURCE_AD, new String[]{ironsourceVerPath(ironsourceSdk)});
    }

    private static void add(String name, String keyClass, String verPath) {
        networkPaths.put(name, new String[]{keyClass});
        verPaths.put(name, new String[]{verPath});
    }

    private static String ironsourceVerPath(String keyPath) {
        // Keeps everything up to and including the last slash, then appends the version class. For
        // example, "com/ironsource/sdk/BuildConfig.smali" becomes
        // "com/ironsource/sdk/utils/IronSourceUtils.smali".
        return keyPath.substring(0, keyPath.lastIndexOf('/') + 1) + IRONSOURCE_VER_CLASS;
    }

    public static String[] getAllAd() {
        return networkPaths.keySet().toArray(new String[0]);
    }

    public static String[] getNetworkPathFromTag(String tag) {
        String[] paths = networkPaths.get(tag);
        return paths == null ? new String[0] : paths;
    }

    public static String[] getVerPathFromTag(String tag) {
        return getVerPathFromTag(tag, "");
    }

    /**
     * extra is the key path that matched; IronSource's version class lies beside it.
     */
    public static String[] getVerPathFromTag(String tag, String extra) {
        // Only IronSource uses extra. For any other tag, or an empty or null extra, the fixed map
        // entry is returned.
        if (tag.equals(IRONSOURCE_AD) && extra != null && !"".equals(extra)) {
            return new String[]{ironsourceVerPath(extra)};
        }
        String[] paths = verPaths.get(tag);
        return paths == null ? new String[0] : paths;
    }
}
