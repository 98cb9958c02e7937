// Stand-in for Minecraft's Language: every assets/<namespace>/lang/en_us.json the resource manager finds.
package net.minecraft.locale;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.Resource;

public class Language {
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /**
     * Reads only en_us files, once on first use; Minecraft loads the selected language and reloads
     * it with the resources.
     */
    private Language() {
        for (Resource resource : Minecraft.getInstance().getResourceManager()
                .listResources("lang", loc -> loc.getPath().equals("lang/en_us.json")).values()) {
            try (InputStream in = resource.open()) {
                Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) entries.put(unescape(m.group(1)), unescape(m.group(2)));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
    }

    private static String unescape(String s) {
        return s.replace("\\\"", "\"").replace("\\n", "\n").replace("\\\\", "\\");
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
