/*
 * Validates the address, then checks the HTTP status before any byte reaches disk. The temporary
 * file is deleted in every outcome; after a successful move it no longer exists, so the delete
 * does nothing.
 */
package org.bridazo.horizonui.update;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads over HTTPS only. The file is written to a temporary file beside the target and moved into place
 * once complete, so a failed download leaves nothing behind.
 */
public class SecureDownloader {
    public static void downloadFile(String url, File target) throws IOException {
        URL parsed;
        try {
            parsed = new URI(url).toURL();
        } catch (Exception e) {
            // Any parse failure, such as a space in the address, is reported as an IOException, so
            // callers handle a single exception type.
            throw new IOException("Invalid download URL: " + url, e);
        }
        if (!"https".equalsIgnoreCase(parsed.getProtocol())) {
            throw new IOException("Refusing non-HTTPS download: " + url);
        }

        HttpURLConnection conn = (HttpURLConnection) parsed.openConnection();
        conn.setConnectTimeout(10_000);
        conn.setReadTimeout(30_000);
        File dir = target.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        // Creating the file in the target's own folder keeps the final move on one file system,
        // which an atomic move needs.
        File temp = File.createTempFile(target.getName(), ".part", dir);
        try {
            // Any status other than 200 fails, including other success codes.
            if (conn.getResponseCode() != 200) {
                throw new IOException("Download failed: HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } finally {
            Files.deleteIfExists(temp.toPath());
            conn.disconnect();
        }
    }
}
