/*
 * Static file and string helpers. Failures are printed, never thrown, and each helper reports them
 * as false or "".
 */
package com.test.rebuilttool.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MTUtils {

    public static boolean isWinOS() {
        // Compares the lower-cased os.name with the "win" prefix.
        return System.getProperty("os.name").toLowerCase().startsWith("win");
    }

    /**
     * Deletes a file or a whole folder; true when it is gone.
     */
    public static boolean deleteDir(File dir) {
        // listFiles gives null for a plain file, so a file is deleted directly and a folder is
        // emptied depth-first first.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // If any child could not be removed, the folder is not empty, this delete fails, and the
        // method returns false.
        dir.delete();
        return !dir.exists();
    }

    /**
     * The whole text of a UTF-8 file; "" when it is missing or unreadable.
     */
    public static String readStrFromFile(File file) {
        // A missing path and a folder both fail isFile, so each yields "" without an exception.
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean addContentToFile(File file, String content) {
        return writeToFile(file, content, true);
    }

    public static boolean overriteContentToFile(File file, String content) {
        return writeToFile(file, content, false);
    }

    /**
     * Missing parent folders are created first. append true adds to the end, and false truncates
     * the file before writing. The writer is closed by try-with-resources, so content is flushed
     * before true is returned.
     */
    private static boolean writeToFile(File file, String content, boolean append) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasDigit(String str) {
        // Character.isDigit also accepts non-ASCII digits. An empty string returns false.
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) {
                return true;
            }
        }
        return false;
    }
}
