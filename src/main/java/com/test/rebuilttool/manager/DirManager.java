package com.test.rebuilttool.manager;

import com.test.rebuilttool.MyClass;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * The bin dir is the folder holding the running jar (target/ when run from target/classes). The
 * keyword files, the results, the temp dir and the log live there.
 */
public class DirManager {
    private static final DirManager ourInstance = new DirManager();
    private String currBinDir;

    public static DirManager getInstance() {
        return ourInstance;
    }

    private DirManager() {
        try {
            File location = new File(MyClass.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            currBinDir = location.getCanonicalFile().getParent() + File.separator;
        } catch (URISyntaxException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCurrBinDir() {
        return currBinDir;
    }

    /**
     * Created when missing. RalsaRoHelper compares paths under it as strings, so it stays
     * canonical.
     */
    public String getTempDir() {
        File dir = new File(currBinDir + "temp");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
