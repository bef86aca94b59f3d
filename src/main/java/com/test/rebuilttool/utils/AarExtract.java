/*
 * Copies the entries of one zip archive into a folder. open only stores the path. Each extractTo
 * call opens the archive afresh and closes it when done, so open must come first. The NodeFilter
 * picks which entries are copied and hears about each one right after it is written.
 */
package com.test.rebuilttool.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts the entries of a zip (aar, ipa) that a filter accepts.
 */
public class AarExtract {
    private String zipPath;

    public void open(String zip) {
        this.zipPath = zip;
    }

    /**
     * Each accepted file entry is written under dest, then afterCopyNode is called with its name.
     */
    public void extractTo(String dest, NodeFilter filter) throws IOException {
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Folder entries are skipped because a file's parent folders are made on demand
                // just below.
                if (entry.isDirectory() || !filter.accept(entry.getName())) {
                    continue;
                }
                File file = new File(dest, entry.getName());
                file.getParentFile().mkdirs();
                try (InputStream is = zipFile.getInputStream(entry)) {
                    // An existing file at the target is overwritten, so running it again over the
                    // same dest replaces earlier output.
                    Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // An IOException here stops the loop. Entries later in the archive are not
                // extracted, and the archive is still closed.
                filter.afterCopyNode(entry.getName());
            }
        }
    }

    public interface NodeFilter {
        boolean accept(String node);

        void afterCopyNode(String node) throws IOException;
    }
}
