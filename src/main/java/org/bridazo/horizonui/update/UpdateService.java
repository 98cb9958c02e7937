/*
 * Checks on a background thread whether a newer release exists for the running game version. When
 * the auto-updater setting allows, it then finds or downloads an updater JAR in the game
 * directory's horizonui folder and launches it. checkAsync queues check on a single worker. check
 * fetches metadata, compares versions, reads Config, then hands the JAR to UpdateLauncher.
 * Failures are logged and end the check.
 */
package org.bridazo.horizonui.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.config.Config;

public class UpdateService {
    /**
     * One daemon thread runs checks in submission order and does not keep the JVM alive at exit.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "horizonui-update-checker");
        t.setDaemon(true);
        t.setUncaughtExceptionHandler((thread, ex) -> {
            Constants.UPDATE_LOG.error("Uncaught exception in update checker: " + ex.getMessage());
            ex.fillInStackTrace();
        });
        return t;
    });

    /**
     * Used both to match local updater files and to find the asset name in the release listing.
     */
    private static final String UPDATER_PREFIX = "HorizonUI.Updater-";

    /**
     * Returns at once; the Future is discarded, and check catches its own exceptions.
     */
    public void checkAsync(String currentVersion, String mcVersion, File instancePath) {
        executor.submit(() -> check(currentVersion, mcVersion, instancePath));
    }

    private void check(String currentVersion, String mcVersion, File instancePath) {
        System.out.println("[DEBUG] UpdateService.check() called: " + currentVersion + " MC:" + mcVersion);
        try {
            Constants.UPDATE_LOG.info("Checking for updates (MC " + mcVersion + ")...");

            UpdateMetadata meta = MetadataFetcher.fetch(mcVersion);
            if (meta.latestVersion() == null) {
                Constants.UPDATE_LOG.info("No version info found for MC " + mcVersion);
                return;
            }

            // A leading v is stripped from both strings before parsing, e.g. v1.2.0 becomes 1.2.0.
            Semver current = new Semver(currentVersion.replaceFirst("^v", ""));
            Semver latest = new Semver(meta.latestVersion().replaceFirst("^v", ""));

            // An equal or older remote version ends the check here.
            if (latest.compareTo(current) <= 0) {
                Constants.UPDATE_LOG.info("Already up to date: " + currentVersion);
                return;
            }

            Constants.UPDATE_LOG.warn("Update available: " + meta.latestVersion());
            if (!meta.changelog().isEmpty()) {
                Constants.UPDATE_LOG.info("Changelog: " + meta.changelog());
            }

            // The update is still reported above even when the auto-updater is off; only the
            // download and launch are skipped.
            if (!Config.getInstance().getAutoUpdater()) {
                Constants.UPDATE_LOG.info("Auto-updater disabled, skipping download.");
                return;
            }

            // Null means no updater could be found or downloaded; the reason has already been
            // logged.
            File updaterJar = findOrDownloadUpdater(instancePath);
            if (updaterJar == null) return;

            // The game directory passed here is the same one whose horizonui folder holds the
            // updater JAR.
            UpdateLauncher.launch(
                    updaterJar,
                    currentVersion,
                    mcVersion,
                    Constants.GAME_LOADER,
                    "beta.6",
                    instancePath.getAbsolutePath()
            );

        } catch (Exception e) {
            e.fillInStackTrace();
            Constants.UPDATE_LOG.error(e.getMessage());
        }
    }

    private File getDirectory(File gameDir) {
        File dir = new File(gameDir, "horizonui");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    private File findOrDownloadUpdater(File gameDir) {
        File horizonUIDir = getDirectory(gameDir);

        // Any existing HorizonUI.Updater-*.jar is reused without a download. If several exist, the
        // first one from listFiles wins, and listFiles gives no fixed order. A null result, as
        // when the folder cannot be listed, falls through to the download.
        File[] existing = horizonUIDir.listFiles((d, name) ->
                name.startsWith(UPDATER_PREFIX) && name.endsWith(".jar")
        );

        if (existing != null && existing.length > 0) {
            Constants.UPDATE_LOG.info("Updater found: " + existing[0].getName());
            return existing[0];
        }

        try {
            String assetName = fetchLatestUpdaterAssetName();
            if (assetName == null) {
                Constants.UPDATE_LOG.error("Could not find updater asset on GitHub.");
                return null;
            }

            File target = new File(horizonUIDir, assetName);
            String downloadUrl = "https://github.com/example-dev/HorizonUI/releases/download/updater/" + assetName;

            Constants.UPDATE_LOG.info("Downloading updater to: " + target.getAbsolutePath());
            SecureDownloader.downloadFile(downloadUrl, target);
            return target;

        } catch (Exception e) {
            Constants.UPDATE_LOG.error("Failed to download updater: " + e.getMessage());
            return null;
        }
    }

    /**
     * Queries the release tagged updater and returns the first quoted string that starts with the
     * prefix. It returns null on a non-200 status or when nothing matches.
     */
    private String fetchLatestUpdaterAssetName() throws Exception {
        HttpURLConnection conn = (HttpURLConnection)
                new URI("https://api.github.com/repos/example-dev/HorizonUI/releases/tags/updater")
                        .toURL().openConnection();
        conn.setRequestProperty("Accept", "application/vnd.github+json");
        conn.setConnectTimeout(10_000);
        conn.setReadTimeout(10_000);

        if (conn.getResponseCode() != 200) return null;

        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) sb.append(line);
        }

        int idx = sb.indexOf("\"HorizonUI.Updater-");
        if (idx == -1) return null;
        // start skips the opening quote, so "HorizonUI.Updater-x.jar" yields
        // HorizonUI.Updater-x.jar, cut at the closing quote.
        int start = idx + 1;
        int end = sb.indexOf("\"", start);
        return sb.substring(start, end);
    }
}
