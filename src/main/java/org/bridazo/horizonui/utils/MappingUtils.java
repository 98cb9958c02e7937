package org.bridazo.horizonui.utils;

/**
 * Holds the class path resource of the mappings file that the loader entrypoint selects.
 */
public class MappingUtils {
    /**
     * Stays null until the loader entrypoint sets it.
     */
    private static String filePath;

    public static void setFilePath(String path) {
        filePath = path;
    }
}
