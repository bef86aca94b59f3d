/*
 * Runs the update check against an in-process HttpServer, whose base URL is handed over through
 * the keyword.repo system property. The handler serves the bytes stored in served under a path
 * name, answers 404 for anything else and records each requested name in order, so a test can
 * assert both what was downloaded and what was not. Downloads land in DirManager's bin directory.
 * setUp records the directory's listing and tearDown deletes every file added since then, so
 * backups and version.json do not carry over between tests.
 */
package com.test.rebuilttool;

import com.sun.net.httpserver.HttpServer;
import com.test.rebuilttool.manager.DirManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import update.UpdateHelper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;

/**
 * Job 9: the update check against a local stand-in of the keyword repository.
 */
public class UpdateCheckTest {
    private static final String ANDROID = "default_android_keyword.json";
    private static final String IOS = "default_ios_keywords";
    private static final String JAR = "RebuiltTool.jar";

    /**
     * tearDown builds paths as bin + name, which works only when the returned directory path ends
     * with a separator.
     */
    private final String bin = DirManager.getInstance().getCurrBinDir();
    /**
     * Concurrent collections, because the server's handler runs on the server's threads while the
     * test reads them.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Set<String> binBefore;

    @Before
    public void setUp() throws IOException {
        binBefore = listBin();
        // Port 0 lets the system choose a free port; the port is read back to build the repository
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path without its leading slash is the name looked up in served.
            String name = exchange.getRequestURI().getPath().substring(1);
            requests.add(name);
            byte[] body = served.get(name);
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.setProperty("keyword.repo", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("keyword.repo");
        for (String name : listBin()) {
            if (!binBefore.contains(name)) {
                new File(bin + name).delete();
            }
        }
    }

    @Test
    public void checkUpdateFetchesNewerKeywordFilesAndKeepsBackups() throws IOException {
        // The three responses come from files under stubs/keyword-server; the jar is also served,
        // so the request log can prove that checkUpdate never asks for it.
        for (String name : new String[]{"version.json", ANDROID, IOS}) {
            served.put(name, Files.readAllBytes(Paths.get("stubs/keyword-server", name)));
        }
        served.put(JAR, "must not be fetched".getBytes(StandardCharsets.UTF_8));
        // Resetting writes the default keyword files into bin, giving known old contents to
        // compare the backups against.
        assertTrue(MainUI.resetAndroidKeywords());
        assertTrue(MainUI.resetIosKeywords());
        byte[] oldAndroid = read(ANDROID);
        byte[] oldIos = read(IOS);
        Set<String> before = listBin();

        MainUI.checkUpdate();

        // Exactly these requests in this order: version.json first, then the two keyword files,
        // and no jar.
        assertEquals(Arrays.asList("version.json", ANDROID, IOS), requests);
        assertArrayEquals(served.get(ANDROID), read(ANDROID));
        assertArrayEquals(served.get(IOS), read(IOS));
        Set<String> added = listBin();
        added.removeAll(before);
        // version.json is left out of the count because the check itself may create it.
        added.remove("version.json");
        assertEquals(added.toString(), 2, added.size());
        for (String name : added) {
            // A backup is the original name followed by 13 digits, and each backup must hold the
            // content from before the update.
            boolean android = name.matches(ANDROID.replace(".", "\\.") + "\\d{13}");
            assertTrue(name, android || name.matches(IOS + "\\d{13}"));
            assertArrayEquals(android ? oldAndroid : oldIos, read(name));
        }
    }

    @Test
    public void failedDownloadsAndUnparsableVersionsKeepTheOldFiles() throws IOException {
        assertTrue(MainUI.resetAndroidKeywords());
        assertTrue(MainUI.resetIosKeywords());
        byte[] oldAndroid = read(ANDROID);
        byte[] oldIos = read(IOS);
        // 404 for the Android file; an iOS file without configVer (version 0)
        served.put(IOS, "{\"list\": []}".getBytes(StandardCharsets.UTF_8));
        assertFalse(UpdateHelper.updateOnlineConfig(1));
        assertFalse(UpdateHelper.updateOnlineConfig(2));
        assertArrayEquals(oldAndroid, read(ANDROID));
        assertArrayEquals(oldIos, read(IOS));

        // repository unreachable: nothing is fetched and nothing changes
        server.stop(0);
        // Deleting any version.json left by earlier runs means the empty online version checked
        // below depends on the unreachable server alone.
        Files.deleteIfExists(Paths.get(bin, "version.json"));
        Set<String> before = listBin();
        assertFalse(UpdateHelper.updateOnlineConfig(1));
        assertEquals("", UpdateHelper.getOnlineConfigVer());
        // With the server stopped, checkUpdate must change nothing and leave no backup, as the
        // unchanged listing shows.
        MainUI.checkUpdate();
        assertArrayEquals(oldAndroid, read(ANDROID));
        assertArrayEquals(oldIos, read(IOS));
        assertEquals(before, listBin());
    }

    @Test
    public void checkUpdateReplacesTheJarWhenItsVersionIsHigher() throws IOException {
        // A jar already in bin is moved aside and restored in finally, so the test can write its
        // own jar.
        Path jar = Paths.get(bin, JAR);
        Path kept = Paths.get(bin, JAR + ".keep");
        boolean existed = Files.exists(jar);
        if (existed) {
            Files.move(jar, kept, StandardCopyOption.REPLACE_EXISTING);
        }
        try {
            byte[] oldJar = "old jar".getBytes(StandardCharsets.UTF_8);
            Files.write(jar, oldJar);
            served.put("version.json", "{\"mainJarVersion\": 2}".getBytes(StandardCharsets.UTF_8));
            // the jar has no version to check: only the 404 keeps it
            assertFalse(UpdateHelper.updateOnlineConfig(3));
            assertArrayEquals(oldJar, Files.readAllBytes(jar));
            // Once the jar is served, checkUpdate replaces it because the served version.json
            // gives mainJarVersion 2.
            served.put(JAR, "new jar bytes".getBytes(StandardCharsets.UTF_8));
            Set<String> before = listBin();

            MainUI.checkUpdate();

            assertArrayEquals(served.get(JAR), Files.readAllBytes(jar));
            Set<String> added = listBin();
            added.removeAll(before);
            added.remove("version.json");
            // Exactly one new file: the backup of the old jar, named like the keyword backups.
            assertEquals(added.toString(), 1, added.size());
            String backup = added.iterator().next();
            assertTrue(backup, backup.matches(JAR.replace(".", "\\.") + "\\d{13}"));
            assertArrayEquals(oldJar, read(backup));
        } finally {
            if (existed) {
                Files.move(kept, jar, StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.deleteIfExists(jar);
            }
        }
    }

    private byte[] read(String name) throws IOException {
        return Files.readAllBytes(Paths.get(bin, name));
    }

    /**
     * A bin that is missing or cannot be listed counts as empty rather than failing.
     */
    private Set<String> listBin() {
        String[] names = new File(bin).list();
        return new HashSet<>(Arrays.asList(names != null ? names : new String[0]));
    }
}
