/*
 * Tests the update check against a local test server and the shared test game: each test puts JSON
 * or jar bytes into TestGame.SERVED under a URL path, starts UpdateService.checkAsync, then polls
 * TestGame.LOGS or the instance folder until the background check has had its effect. A small
 * runnable jar plays the updater, and a launch is proven by the args.txt file that jar leaves
 * behind. Log lines are read only from index logStart on, and the paths these tests serve are
 * removed after each test, so one test never sees another's data. Semver ordering and the
 * downloader's rules are checked directly, without the service.
 */
package org.bridazo.horizonui.update;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.tools.ToolProvider;

import org.bridazo.horizonui.TestGame;
import org.bridazo.horizonui.core.config.Config;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateServiceTest {
    /**
     * URL paths the test server answers for the update metadata, the release lookup and the
     * updater download; check and serveRelease fill them and unserve clears them.
     */
    static final String META = "/example-dev/horizonui/main/update/update.json";
    static final String RELEASE = "/repos/example-dev/HorizonUI/releases/tags/updater";
    static final String ASSET = "/example-dev/HorizonUI/releases/download/updater/HorizonUI.Updater-2.0.jar";
    /**
     * Bytes of the small runnable jar that plays the updater, built once in buildJar and shared by
     * every test.
     */
    static byte[] jar;

    @TempDir Path tmp;
    int logStart;

    /** A runnable jar whose main writes its arguments to args.txt in its working directory. */
    @BeforeAll
    static void buildJar(@TempDir Path dir) throws Exception {
        // Reading TestGame.MC loads and initialises TestGame before any test runs; if it is null
        // the whole class fails here.
        assertNotNull(TestGame.MC);
        // Writing args.tmp and only then moving it to args.txt means args.txt appears after all
        // arguments are written, so assertLaunchedFor never reads a partial list.
        Path src = Files.writeString(dir.resolve("U.java"), "import java.nio.file.*; public class U {"
                + " public static void main(String[] a) throws Exception {"
                + " Files.write(Path.of(\"args.tmp\"), java.util.List.of(a));"
                + " Files.move(Path.of(\"args.tmp\"), Path.of(\"args.txt\")); } }");
        // -proc:none turns off annotation processing; a result of 0 means the compile succeeded
        // and U.class is now in dir.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", dir.toString(), src.toString()));
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "U");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The manifest passed here names U as Main-Class, so the jar runs on its own without a
        // class path argument.
        try (JarOutputStream j = new JarOutputStream(out, mf)) {
            j.putNextEntry(new JarEntry("U.class"));
            j.write(Files.readAllBytes(dir.resolve("U.class")));
        }
        jar = out.toByteArray();
    }

    /** Lets the check started with the mod (or by another test) finish first, so logs are ours alone. */
    @BeforeEach
    void settle() throws Exception {
        // A checker thread in WAITING counts as idle, so a parked one does not hold this wait;
        // await gives up after 10 seconds without failing.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t ->
                t.getName().equals("horizonui-update-checker") && t.getState() != Thread.State.WAITING));
        // logs() returns only entries added from this index on.
        logStart = TestGame.LOGS.size();
    }

    @AfterEach
    void unserve() {
        // Clears every path check, serveRelease and the downloader test may have served, so a
        // later test gets no release unless it serves one itself.
        List.of(META, RELEASE, ASSET, "/dl/good.bin").forEach(TestGame.SERVED::remove);
    }

    @Test
    void reportsNewerVersionAndRespectsDisabledAutoUpdater() throws Exception {
        // Config is one shared instance, so each update test sets the flag it needs instead of
        // relying on test order.
        Config.getInstance().setAutoUpdater(false);
        serveRelease();
        // v1.0.0 is newer than the running v1.0.0-beta.6 that check passes, so an update is
        // reported with the changelog listed for v1.0.0 under 1.21.1.
        File dir = check("v1.0.0");
        awaitLog("Auto-updater disabled");
        assertTrue(logs().contains("Update available: v1.0.0"), logs()::toString);
        assertTrue(logs().contains("Changelog: Faster menus"), logs()::toString);
        // With the auto-updater off, no horizonui folder may appear in the instance.
        assertFalse(new File(dir, "horizonui").exists(), "nothing may be downloaded");

        // Latest equal to the running version, so the check must report it is up to date rather
        // than offer an update.
        check("v1.0.0-beta.6");
        awaitLog("Already up to date: v1.0.0-beta.6");
    }

    @Test
    void launchesFoundOrDownloadedUpdaterWithFiveArguments() throws Exception {
        Config.getInstance().setAutoUpdater(true);
        File found = tmp.resolve("a").toFile();
        Files.createDirectories(found.toPath().resolve("horizonui"));
        // An updater jar already in instance/horizonui lets the check launch it although no
        // release is served at this point.
        Files.write(found.toPath().resolve("horizonui/HorizonUI.Updater-1.0.jar"), jar);
        check("v1.0.0", found);
        assertLaunchedFor(found);

        serveRelease();
        File fresh = tmp.resolve("b").toFile();
        // A fresh folder with no updater: the check must look up the release, download
        // HorizonUI.Updater-2.0.jar into horizonui and launch that copy.
        check("v1.0.0", fresh);
        assertLaunchedFor(fresh);
        assertArrayEquals(jar, Files.readAllBytes(fresh.toPath().resolve("horizonui/HorizonUI.Updater-2.0.jar")));
    }

    @Test
    void semverPrecedence() {
        // Each chain is in ascending order and every neighbouring pair is checked both ways;
        // beta.6 before beta.10 shows numeric parts compare as numbers, beta.10 before 1.0.0 that
        // a pre-release sorts before its release, and alpha before alpha.1 that the longer
        // identifier list wins.
        String[][] chains = {{"1.0.0-beta.6", "1.0.0-beta.10", "1.0.0", "1.0.1"},
                {"1.0.0-alpha", "1.0.0-alpha.1", "1.0.0-beta"}};
        for (String[] c : chains) {
            for (int i = 1; i < c.length; i++) {
                assertTrue(new Semver(c[i - 1]).compareTo(new Semver(c[i])) < 0, c[i - 1] + " < " + c[i]);
                assertTrue(new Semver(c[i]).compareTo(new Semver(c[i - 1])) > 0, c[i] + " > " + c[i - 1]);
            }
        }
        // Build metadata after + takes no part in ordering.
        assertEquals(0, new Semver("1.0.0+build.7").compareTo(new Semver("1.0.0")));
    }

    @Test
    void downloaderIsHttpsOnlyAndLeavesNothingOnFailure() throws Exception {
        TestGame.SERVED.put("/dl/good.bin", new byte[]{1, 2, 3});
        File dir = tmp.toFile(), target = new File(dir, "good.bin");
        // The test server itself over plain http, so only the https rule can stop this download.
        String http = new URI("https://updates.test/dl/good.bin").toURL().openConnection().getURL().toString();
        assertTrue(http.startsWith("http://127.0.0.1:"), http);
        // The download must be refused for its http scheme, and the target file must not be
        // created.
        assertThrows(IOException.class, () -> SecureDownloader.downloadFile(http, target));
        assertFalse(target.exists());

        // A path the server does not serve must fail and leave the directory empty.
        assertThrows(IOException.class, () -> SecureDownloader.downloadFile("https://updates.test/dl/missing.bin", target));
        assertArrayEquals(new String[0], dir.list(), "no target or partial file after a failed download");

        SecureDownloader.downloadFile("https://updates.test/dl/good.bin", target);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(target.toPath()));
        assertArrayEquals(new String[]{"good.bin"}, dir.list());
    }

    private File check(String latest) throws IOException {
        return check(latest, Files.createTempDirectory(tmp, "inst").toFile());
    }

    private File check(String latest, File instance) {
        // promos maps 1.21.1-latest to the latest version, and the 1.21.1 object maps each version
        // to its changelog; for check("v1.0.0") that gives v1.0.0 with Faster menus.
        TestGame.SERVED.put(META, ("{\"promos\": {\"1.21.1-latest\": \"" + latest + "\"},"
                + " \"1.21.1\": {\"v1.0.0\": \"Faster menus\", \"v1.0.0-beta.6\": \"First beta\"}}").getBytes());
        // The running version is always v1.0.0-beta.6 and the game version 1.21.1; checkAsync
        // returns at once, so callers wait on logs or files.
        new UpdateService().checkAsync("v1.0.0-beta.6", "1.21.1", instance);
        return instance;
    }

    private static void serveRelease() {
        // The release lists one asset whose name matches the file at the ASSET path, and that path
        // serves the jar bytes.
        TestGame.SERVED.put(RELEASE, "{\"assets\": [{\"name\": \"HorizonUI.Updater-2.0.jar\"}]}".getBytes());
        TestGame.SERVED.put(ASSET, jar);
    }

    private void assertLaunchedFor(File instance) throws Exception {
        Path args = instance.toPath().resolve("horizonui/args.txt");
        await(() -> Files.exists(args));
        assertTrue(Files.exists(args), () -> "updater not launched; logs: " + logs());
        // Expected order: running version, game version, loader neoforge, the beta.6 suffix of the
        // running version, then the absolute instance path.
        assertEquals(List.of("v1.0.0-beta.6", "1.21.1", "neoforge", "beta.6", instance.getAbsolutePath()),
                Files.readAllLines(args), logs()::toString);
    }

    private List<String> logs() {
        // Copying under the list's lock gives a snapshot that the checker thread's later log lines
        // cannot change while it is read.
        synchronized (TestGame.LOGS) {
            return List.copyOf(TestGame.LOGS.subList(logStart, TestGame.LOGS.size()));
        }
    }

    private void awaitLog(String prefix) throws Exception {
        await(() -> logs().stream().anyMatch(l -> l.startsWith(prefix)));
        // await ends silently on timeout, so this assert is what fails the test, printing the logs
        // seen.
        assertTrue(logs().stream().anyMatch(l -> l.startsWith(prefix)), () -> "no '" + prefix + "' in " + logs());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 25 ms for at most 10 seconds and returns whether or not the condition was
        // met.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
        }
    }
}
