/*
 * Downloads a JSON update file and reads from it the newest release for a game version and that
 * release's changelog. The reading uses plain string searches, not a JSON parser. fetch reads the
 * whole body with line breaks dropped. parse then looks up "<mcVersion>-latest" in the promos
 * block and, if found, looks up the changelog entry for that release in the "<mcVersion>" section.
 */
package org.bridazo.horizonui.update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;

public class MetadataFetcher {
    /**
     * A non-200 status throws. Connect and read each time out after ten seconds, and those errors
     * also reach the caller.
     */
    public static UpdateMetadata fetch(String mcVersion) throws Exception {
        HttpURLConnection conn = (HttpURLConnection)
                new URI("https://raw.githubusercontent.com/example-dev/horizonui/main/update/update.json")
                        .toURL().openConnection();
        conn.setConnectTimeout(10_000);
        conn.setReadTimeout(10_000);

        if (conn.getResponseCode() != 200)
            throw new IOException("Failed to fetch update.json: " + conn.getResponseCode());

        String json;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            json = sb.toString();
        }

        return parse(json, mcVersion);
    }

    private static UpdateMetadata parse(String json, String mcVersion) {
        // A missing promos block or key yields a null version and an empty changelog. The
        // changelog lookup runs only when a version was found, so "promos" is known to be present
        // there.
        String latestVersion = extractFromPromos(json, mcVersion + "-latest");
        String changelog = "";

        if (latestVersion != null) {
            changelog = extractChangelog(json, mcVersion, latestVersion);
        }

        return new UpdateMetadata(latestVersion, changelog);
    }

    /**
     * Takes the first quoted string after the key's colon. For example,
     * {"promos":{"1.21-latest":"1.2.0"}} with key 1.21-latest gives 1.2.0. Only text at or after
     * "promos" is searched.
     */
    private static String extractFromPromos(String json, String key) {
        int promosIdx = json.indexOf("\"promos\"");
        if (promosIdx == -1) return null;

        String pattern = "\"" + key + "\"";
        int keyIdx = json.indexOf(pattern, promosIdx);
        if (keyIdx == -1) return null;

        int colonIdx = json.indexOf(":", keyIdx);
        int valueStart = json.indexOf("\"", colonIdx) + 1;
        int valueEnd = json.indexOf("\"", valueStart);
        return json.substring(valueStart, valueEnd);
    }

    /**
     * Returns an empty string, never null, when any piece is missing, so callers can test isEmpty.
     */
    private static String extractChangelog(String json, String mcVersion, String version) {
        // find the "<mcVersion>": { section
        String sectionKey = "\"" + mcVersion + "\"";

        // only search after "promos" block to avoid matching promos keys
        int promosEnd = json.indexOf("}", json.indexOf("\"promos\""));
        int sectionIdx = json.indexOf(sectionKey, promosEnd);
        if (sectionIdx == -1) return "";

        // The section runs from its first { to the next }, so it must hold no nested object. For
        // example, "1.21":{"1.2.0":"Fixes"} gives the section {"1.2.0":"Fixes"} and the value
        // Fixes for version 1.2.0.
        int sectionStart = json.indexOf("{", sectionIdx);
        int sectionEnd = json.indexOf("}", sectionStart);
        if (sectionStart == -1 || sectionEnd == -1) return "";

        String section = json.substring(sectionStart, sectionEnd + 1);

        String pattern = "\"" + version + "\"";
        int keyIdx = section.indexOf(pattern);
        if (keyIdx == -1) return "";

        int colonIdx = section.indexOf(":", keyIdx);
        int valueStart = section.indexOf("\"", colonIdx) + 1;
        int valueEnd = section.indexOf("\"", valueStart);
        return section.substring(valueStart, valueEnd);
    }
}
