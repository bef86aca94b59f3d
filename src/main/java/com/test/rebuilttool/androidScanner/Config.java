/*
 * Holds fixed rule data as JSON text in string constants, plus two string arrays, and hands them
 * out through static getters. Each JSON constant is an object whose "list" array holds rule
 * entries with the same fields: an id, a category_id, a search_id, a category label, a
 * description, a disable flag, a match_id and a keywords array. Keywords take several forms:
 * quoted identifiers, smali-style method references, dotted class names, and slash-separated paths
 * that end in ".smali" or "/". The getters return the raw text without parsing it, so JSON
 * parsing, use of the disable flag and keyword matching must all happen in callers. All state is
 * static and set when the class loads, so the getters can be called in any order.
 */
package com.test.rebuilttool.androidScanner;

/**
 * Every member is static and no constructor is declared, so the default public constructor exists
 * but an instance holds no state of its own.
 */
public class Config {
    /**
     * Four entries. The first three share category_id 2 and search_id 2, and their descriptions
     * name device identifiers. Their keywords are method references in smali form or plain call
     * text. The fourth entry has category_id 1, search_id 3 and disable set to true, and its
     * keywords are plain words. The first keyword needs care with escaping: the Java literal
     * \"\\\"android_id\\\"\" becomes the JSON text "\"android_id\"", which a JSON parser decodes
     * to a 12-character keyword, android_id with a double quote on each side. A substring search
     * with that keyword finds android_id only where the text is wrapped in double quotes.
     */
    private final static String contents = "{\"list\":[\n" +
            "{\n" +
            "\t\t\t\"category_id\":2,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"\\\"android_id\\\"\",\n" +
            "\t\t\t\t\"Settings.Secure.ANDROID_ID\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"ANDROID_ID\",\n" +
            "\t\t\t\"id\":592247049759734,\n" +
            "\t\t\t\"category\":\"方法过滤\",\n" +
            "\t\t\t\"search_id\":2\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":2,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"TelephonyManager;->getDeviceId()Ljava/lang/String\",\n" +
            "\t\t\t\t\".getDeviceId()\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"IMEI\",\n" +
            "\t\t\t\"id\":592247049755857,\n" +
            "\t\t\t\"category\":\"方法过滤\",\n" +
            "\t\t\t\"search_id\":2\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":2,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"getHardwareAddress()Ljava/lang/String\",\n" +
            "\t\t\t\t\"WifiInfo;->getMacAddress()Ljava/lang/String\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Mac地址\",\n" +
            "\t\t\t\"id\":592247049751778,\n" +
            "\t\t\t\"category\":\"方法过滤\",\n" +
            "\t\t\t\"search_id\":2\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":1,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"pay\",\n" +
            "\t\t\t\t\"purchase\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":true,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"支付\",\n" +
            "\t\t\t\"id\":592247049745980,\n" +
            "\t\t\t\"category\":\"危险字过滤\",\n" +
            "\t\t\t\"search_id\":3\n" +
            "\t\t}\n" +
            "]}";
    /**
     * Two entries, both with category_id 1 and search_id 5. Their keywords are slash-separated
     * paths. Some name a single ".smali" file, and others end in "/" and so cover everything under
     * that directory when used as a prefix. The mix of spaces and tabs before each key sits
     * outside JSON string tokens, so a JSON parser skips it. The first entry, id 592247049773344,
     * appears again word for word as the last entry of invalidAds. A caller that reads both
     * constants therefore sees that id twice.
     */
    private final static String files = "{\"list\":[\n" +
            "{\n" +
            "            \t\t\t\"category_id\":1,\n" +
            "            \t\t\t\"keywords\":[\n" +
            "            \t\t\t\t\"com/up/ads/f/az.smali\",\n" +
            "            \t\t\t\t\"com/up/ads/g/ay.smali\",\n" +
            "            \t\t\t\t\"com/up/ads/g/zu.smali\",\n" +
            "            \t\t\t\t\"com/up/ads/g/zz.smali\",\n" +
            "            \t\t\t\t\"com/up/playablead/ext/PlayableADCall.smali\",\n" +
            "            \t\t\t\t\"com/ad/ext/support/AdRuntime.smali\",\n" +
            "            \t\t\t\t\"com/web/sockethelper/report/AmazonS3Client.smali\",\n" +
            "            \t\t\t\t\"com/web/sockethelper/logic/\",\n" +
            "            \t\t\t\t\"com/ad/ext/support/\"\n" +
            "            \t\t\t],\n" +
            "            \t\t\t\"disable\":false,\n" +
            "            \t\t\t\"match_id\":0,\n" +
            "            \t\t\t\"description\":\"UP素材代码\",\n" +
            "            \t\t\t\"id\":592247049773344,\n" +
            "            \t\t\t\"category\":\"危险字过滤\",\n" +
            "            \t\t\t\"search_id\":5\n" +
            "            \t\t}\n" +
            "      ,\n" +
            "      \t\t{\n" +
            "      \t\t\t\"category_id\":1,\n" +
            "      \t\t\t\"keywords\":[\n" +
            "      \t\t\t\t\"com/mintegral/msdk/mtgdownload/\",\n" +
            "      \t\t\t\t\"com/mintegral/msdk/pluginFramework/PluginService.smali\"\n" +
            "      \t\t\t],\n" +
            "      \t\t\t\"disable\":false,\n" +
            "      \t\t\t\"match_id\":0,\n" +
            "      \t\t\t\"description\":\"Mintegral危险代码\",\n" +
            "      \t\t\t\"id\":592247049763720,\n" +
            "      \t\t\t\"category\":\"危险字过滤\",\n" +
            "      \t\t\t\"search_id\":5\n" +
            "      \t\t}\n" +
            "]}";
    /**
     * Twenty-two entries. The first twenty-one have category_id 0 and share one category label,
     * and their search_id is either 7 or 5. Many entries list one package in both dotted form and
     * slash form, so the same package can be found whether it appears as a Java class name or as a
     * smali path. One entry has disable set to true and plain words as keywords. The final entry
     * has category_id 1 and a different label, and it repeats the first entry of files exactly, id
     * included. Any code that keys results by id has to deal with that duplicate.
     */
    private final static String invalidAds = "{\"list\":[\n" +
            "{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com.uparpu.interstitial.api.\",\n" +
            "\t\t\t\t\"com.uparpu.api.UpArpuSDK\",\n" +
            "\t\t\t\t\"com/uparpu/api/\",\n" +
            "\t\t\t\t\"com/uparpu/interstitial/api/\",\n" +
            "\t\t\t\t\"com/uparpu/rewardvideo/api/\",\n" +
            "\t\t\t\t\"com/uparpu/network/\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"toponad SDK\",\n" +
            "\t\t\t\"id\":592247049740450,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":7\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com.soomla.traceback.\",\n" +
            "\t\t\t\t\"com.soomla.keeva\",\n" +
            "\t\t\t\t\"com/soomla/traceback/\",\n" +
            "\t\t\t\t\"com/soomla/keeva/\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"soomla SDK\",\n" +
            "\t\t\t\"id\":592247049733690,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":7\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com.safedk.android\",\n" +
            "\t\t\t\t\"com/safedk/\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"SafeDK\",\n" +
            "\t\t\t\"id\":592247049728724,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":7\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com.amap.api.location.APSService\",\n" +
            "\t\t\t\t\"com.amap.api.v2.apikey\",\n" +
            "\t\t\t\t\"com/amap/api/\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"AMAP\",\n" +
            "\t\t\t\"id\":592247049725355,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":7\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"avidly\",\n" +
            "\t\t\t\t\"hola\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":true,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Avidly\",\n" +
            "\t\t\t\"id\":592247049719025,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":7\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com/sigmob/windad/WindAds.\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Sigmob\",\n" +
            "\t\t\t\"id\":592247049716053,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com.baidu.mobads.\",\n" +
            "\t\t\t\t\"com.baidu.mobad.video.\",\n" +
            "\t\t\t\t\"com/baidu/mobad/\",\n" +
            "\t\t\t\t\"com/baidu/mobads/\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"BaiduAd SDK\",\n" +
            "\t\t\t\"id\":592247049712695,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":7\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com/mob/sdk/\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Mob.com\",\n" +
            "\t\t\t\"id\":592247049708057,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com/youappi/sdk/YouAPPi\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"YouAPPi\",\n" +
            "\t\t\t\"id\":592247049705619,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com/appnext/base/Appnext\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Appnext\",\n" +
            "\t\t\t\"id\":592247049703141,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"io.display\",\n" +
            "\t\t\t\t\"display.io\",\n" +
            "\t\t\t\t\"io/display\",\n" +
            "\t\t\t\t\"display/io\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"displayio\",\n" +
            "\t\t\t\"id\":592247049700314,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":7\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com/centrixlink/SDK\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Centrixlink\",\n" +
            "\t\t\t\"id\":592247049695810,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com/inmobi/ads\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Inmobi\",\n" +
            "\t\t\t\"id\":592247049693228,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com/mrad/api/SDK\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Mobpower\",\n" +
            "\t\t\t\"id\":592247049690673,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"cn/domob/android/ads\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Domob\",\n" +
            "\t\t\t\"id\":592247049687623,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com/tapjoy/Tapjoy\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Tapjoy\",\n" +
            "\t\t\t\"id\":592247049685063,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com.qq.e.ads\",\n" +
            "\t\t\t\t\"com/qq/e/ads\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Gdt\",\n" +
            "\t\t\t\"id\":592247049682251,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"com/bytedance/sdk/openadsdk/\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Toutiao\",\n" +
            "\t\t\t\"id\":592247049678734,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"category_id\":0,\n" +
            "\t\t\t\"keywords\":[\n" +
            "\t\t\t\t\"oneway\",\n" +
            "\t\t\t\t\"mobi/oneway/sdk/OnewaySdk\"\n" +
            "\t\t\t],\n" +
            "\t\t\t\"disable\":false,\n" +
            "\t\t\t\"match_id\":0,\n" +
            "\t\t\t\"description\":\"Oneway\",\n" +
            "\t\t\t\"id\":592247049676183,\n" +
            "\t\t\t\"category\":\"联盟过滤\",\n" +
            "\t\t\t\"search_id\":5\n" +
            "\t\t},\n" +
            "\t {\n" +
            "     \t\t\t\"category_id\":0,\n" +
            "     \t\t\t\"keywords\":[\n" +
            "     \t\t\t\t\"io/branch/referral/\"\n" +
            "     \t\t\t],\n" +
            "     \t\t\t\"disable\":false,\n" +
            "     \t\t\t\"match_id\":0,\n" +
            "     \t\t\t\"description\":\"YeahMobi\",\n" +
            "     \t\t\t\"id\":592247049668701,\n" +
            "     \t\t\t\"category\":\"联盟过滤\",\n" +
            "     \t\t\t\"search_id\":5\n" +
            "     \t\t},\n" +
            "     \t\t{\n" +
            "     \t\t\t\"category_id\":0,\n" +
            "     \t\t\t\"keywords\":[\n" +
            "     \t\t\t\t\"com/altamob/sdk\"\n" +
            "     \t\t\t],\n" +
            "     \t\t\t\"disable\":false,\n" +
            "     \t\t\t\"match_id\":0,\n" +
            "     \t\t\t\"description\":\"AltaMob\",\n" +
            "     \t\t\t\"id\":592247049665769,\n" +
            "     \t\t\t\"category\":\"联盟过滤\",\n" +
            "     \t\t\t\"search_id\":5\n" +
            "     \t\t},\n" +
            "     \t\t{\n" +
            "            \t\t\t\"category_id\":1,\n" +
            "            \t\t\t\"keywords\":[\n" +
            "            \t\t\t\t\"com/up/ads/f/az.smali\",\n" +
            "            \t\t\t\t\"com/up/ads/g/ay.smali\",\n" +
            "            \t\t\t\t\"com/up/ads/g/zu.smali\",\n" +
            "            \t\t\t\t\"com/up/ads/g/zz.smali\",\n" +
            "            \t\t\t\t\"com/up/playablead/ext/PlayableADCall.smali\",\n" +
            "            \t\t\t\t\"com/ad/ext/support/AdRuntime.smali\",\n" +
            "            \t\t\t\t\"com/web/sockethelper/report/AmazonS3Client.smali\",\n" +
            "            \t\t\t\t\"com/web/sockethelper/logic/\",\n" +
            "            \t\t\t\t\"com/ad/ext/support/\"\n" +
            "            \t\t\t],\n" +
            "            \t\t\t\"disable\":false,\n" +
            "            \t\t\t\"match_id\":0,\n" +
            "            \t\t\t\"description\":\"UP素材代码\",\n" +
            "            \t\t\t\"id\":592247049773344,\n" +
            "            \t\t\t\"category\":\"危险字过滤\",\n" +
            "            \t\t\t\"search_id\":5\n" +
            "            \t\t}\n" +
            "]}";

    /**
     * Returns the JSON for the invalidAds rule list, unparsed. Strings are immutable, so every
     * caller gets the same text and none can change it.
     */
    public static String getInvalidAds() {
        return invalidAds;
    }

    /**
     * Returns the array object itself, not a copy. If a caller writes into one of its slots, that
     * change shows up in what every later call returns.
     */
    public static String[] getINvalidPermission() {
        return INvalidPermission;
    }

    /**
     * Holds three entries. Two start with android.permission and the third is an
     * android.settings.action name. A caller that filters on the android.permission prefix alone
     * would therefore skip the third entry. The field is not final, so code inside this class
     * could point it at a different array.
     */
    private static String[] INvalidPermission = {"android.permission.WAKE_LOCK", "android.permission.SYSTEM_ALERT_WINDOW", "android.settings.action.MANAGE_OVERLAY_PERMISSION"};
    /**
     * A public, non-final static array of three strings with no getter. Any code can read it
     * directly, replace single elements, or assign a whole new array. Every reader shares that one
     * reference.
     */
    public static String[] applovinKeys = {"YOUR_APPLOVIN_SDK_KEY_1", "YOUR_APPLOVIN_SDK_KEY_2", "YOUR_APPLOVIN_SDK_KEY_3"};

    /**
     * Returns the JSON for the contents rule list, unparsed. It includes the disabled fourth
     * entry, and the quoted-identifier keyword in that text still holds JSON escapes until a
     * parser decodes them.
     */
    public static String getContents() {
        return contents;
    }

    /**
     * Returns the JSON for the files rule list, unparsed. Its first entry duplicates the last
     * entry of getInvalidAds, so merging the two results gives one id twice.
     */
    public static String getFiles() {
        return files;
    }
}
