/*
 * Downloads one URL to a local file over a plain HttpURLConnection and reports success as a
 * boolean instead of throwing.
 */
package com.test.rebuilttool.utils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MTNetWorkHelper {

    /**
     * GETs url into fileName; true only when the server answered 200 and the body was saved.
     */
    public static boolean httpDownload(String url, String fileName) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 15 s and the read timeout is 60 s. A stall past either ends
            // in the catch and returns false.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // Any status other than 200, such as a redirect or a 404, returns false before any
            // byte is written to fileName.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                System.out.println("download " + url + " answered " + connection.getResponseCode());
                return false;
            }
            try (InputStream is = connection.getInputStream()) {
                Files.copy(is, new File(fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block disconnects on every path, including the early return for a
            // non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
