package org.bridazo.horizonui.utils;

/**
 * Newer versions compare above 1.8, so JAVA_SPEC >= 17 means Java 17 or later.
 */
public class OSUtils {
    // The running Java's specification version: 1.8 for Java 8, 17.0 for Java 17
    public static final float JAVA_SPEC = Float.parseFloat(System.getProperty("java.specification.version"));
}
