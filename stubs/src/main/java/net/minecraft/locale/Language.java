// Stand-in for Minecraft's Language: the assets/<namespace>/lang/en_us.json files found in class path folders.
package net.minecraft.locale;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Language {
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        try {
            for (URL assets : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (!assets.getProtocol().equals("file")) continue;
                File[] namespaces = new File(assets.toURI()).listFiles(File::isDirectory);
                for (File namespace : namespaces == null ? new File[0] : namespaces) {
                    File file = new File(namespace, "lang/en_us.json");
                    if (!file.isFile()) continue;
                    Matcher m = ENTRY.matcher(Files.readString(file.toPath(), StandardCharsets.UTF_8));
                    while (m.find()) entries.put(unescape(m.group(1)), unescape(m.group(2)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
    }

    private static String unescape(String s) {
        return s.replace("\\\"", "\"").replace("\\n", "\n").replace("\\\\", "\\");
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
