/*
 * Decides whether an extracted file should be skipped by its extension, using bit flags that each
 * select an extension group. Each group's extensions come from comma-separated lists in AppString,
 * parsed once into a static cache on first use. isIngoreExternName tests the file's final
 * extension against each group whose bit is set, and the two create methods build combined flags
 * for callers.
 */
package ralsaRo;

import java.util.ArrayList;

import org.jf.util.SparseArray;

public class ScanMatchUtils {

    public static final int FILE_EXTERN_FILTER_NOTHING = 0x00000000;
    public static final int FILE_EXTERN_FILTER_IMAGE = 0x00000001;
    public static final int FILE_EXTERN_FILTER_AUDIO = 0x00000002;
    public static final int FILE_EXTERN_FILTER_DOCOMENT = 0x00000004;
    public static final int FILE_EXTERN_FILTER_COFNIG = 0x00000008;
    public static final int FILE_EXTERN_FILTER_TEXT = 0x00000010;
    public static final int FILE_EXTERN_FILTER_OTHER = 0x00000020;
    /**
     * Sets all six group bits and two unused ones; groups are tested bit by bit, so any mix of
     * flags can be combined with OR.
     */
    public static final int FILE_EXTERN_FILTER_ALL = 0x000000FF;

    /**
     * Cache from flag to parsed extension list, shared by all calls and filled lazily.
     */
    private static SparseArray<ArrayList<String>> sExternNameTable = new SparseArray<>(5);


    /**
     * Finds the AppString index whose flag equals the given one and returns its cached list,
     * building it on first request: each comma-separated item is trimmed, a leading * dropped and
     * duplicates skipped, so *.x becomes .x. Returns null when no index carries that flag.
     */
    private static ArrayList<String> findExternListAndCreateIfNotExist(int flag) {
        for (int i : AppString.EXTERN_NAME_INDEXS) {
            if (AppString.EXTERN_NAME_FLAGS[i] == flag) {
                ArrayList<String> list = sExternNameTable.get(flag);
                if (list == null) {
                    list = new ArrayList<>();
                    sExternNameTable.put(flag, list);
                    String[] parts = AppString.EXTERN_NAME_INFOS[i].split(",");
                    for (String v : parts) {
                        v = v.trim();
                        if (v.startsWith("*")) {
                            v = v.substring(1);
                        }
                        v = v.trim();
                        if (!list.contains(v)) {
                            list.add(v);
                        }
                    }
                }
                return list;
            }
        }
        return null;
    }


    public static int createDefaultSmaliFilterFlag() {
        int flag = 0;
        // ORs every value in the array; an empty array gives 0.
        for (int i : AppString.SAMLI_FILTER_FLAG) {
            flag |= i;
        }
        return flag;
    }

    public static int createDefaultIngnorExternNameFlag() {
        // 0x02 | 0x04 | 0x20 = 0x26, so image, config and text files are still extracted.
        return FILE_EXTERN_FILTER_AUDIO |
                FILE_EXTERN_FILTER_DOCOMENT |
                FILE_EXTERN_FILTER_OTHER;
    }


    public static boolean isIngoreExternName(String node, int flag) {
        // Zero or negative flags select no group.
        if (flag <= 0) {
            return false;
        }
        int pos = node.lastIndexOf(".");
        // No dot, or a dot only at index 0, means there is no extension to test, e.g. .hidden is
        // kept.
        if (pos <= 0) {
            return false;
        }
        // Keeps the dot, e.g. a/b.png gives .png, matching cached entries whose * was stripped;
        // the last dot of the whole path is used, so a/b.d/c gives .d/c and is compared as is.
        node = node.substring(pos);
        // Groups are tested in bit order and the first group containing the extension decides.
        if ((flag & FILE_EXTERN_FILTER_IMAGE) > 0) {
            ArrayList<String> list = findExternListAndCreateIfNotExist(FILE_EXTERN_FILTER_IMAGE);
            if (list != null && list.contains(node)) {
                return true;
            }
        }
        if ((flag & FILE_EXTERN_FILTER_AUDIO) > 0) {
            ArrayList<String> list = findExternListAndCreateIfNotExist(FILE_EXTERN_FILTER_AUDIO);
            if (list != null && list.contains(node)) {
                return true;
            }
        }
        if ((flag & FILE_EXTERN_FILTER_DOCOMENT) > 0) {
            ArrayList<String> list = findExternListAndCreateIfNotExist(FILE_EXTERN_FILTER_DOCOMENT);
            if (list != null && list.contains(node)) {
                return true;
            }
        }
        if ((flag & FILE_EXTERN_FILTER_COFNIG) > 0){
            ArrayList<String> list = findExternListAndCreateIfNotExist(FILE_EXTERN_FILTER_COFNIG);
            if (list != null && list.contains(node)) {
                return true;
            }
        }
        if ((flag & FILE_EXTERN_FILTER_TEXT) > 0) {
            ArrayList<String> list = findExternListAndCreateIfNotExist(FILE_EXTERN_FILTER_TEXT);
            if (list != null && list.contains(node)) {
                return true;
            }
        }
        if ((flag & FILE_EXTERN_FILTER_OTHER) > 0) {
            ArrayList<String> list = findExternListAndCreateIfNotExist(FILE_EXTERN_FILTER_OTHER);
            if (list != null && list.contains(node)) {
                return true;
            }
        }

        return false;
    }


}
