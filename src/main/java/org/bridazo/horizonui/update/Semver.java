/*
 * Parses a version string into three numeric core parts and a list of dot-separated pre-release
 * identifiers. Two versions are ordered by the core parts first and the pre-release identifiers
 * second.
 */
package org.bridazo.horizonui.update;

import java.math.BigInteger;

/**
 * A semantic version such as 1.2.3-beta.4, ordered by semantic-version precedence: a pre-release sorts below
 * its release, numeric identifiers compare as numbers and below alphanumeric ones, and build metadata
 * (after '+') is ignored.
 */
public class Semver implements Comparable<Semver> {
    private final int[] core = new int[3];
    private final String[] preRelease;

    public Semver(String version) {
        String v = version.trim();
        int plus = v.indexOf('+');
        // The metadata is cut off before looking for '-', so in 1.0.0+build-5 the dash belongs to
        // the metadata, not to a pre-release.
        if (plus >= 0) v = v.substring(0, plus);
        int dash = v.indexOf('-');
        preRelease = dash >= 0 ? v.substring(dash + 1).split("\\.") : new String[0];

        // Missing core parts stay 0, so "1.2" becomes 1.2.0. More than three parts, or any
        // non-number such as a leading 'v', throws.
        String[] parts = (dash >= 0 ? v.substring(0, dash) : v).split("\\.");
        if (parts.length > 3) throw new IllegalArgumentException("Invalid version: " + version);
        try {
            for (int i = 0; i < parts.length; i++) core[i] = Integer.parseInt(parts[i]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid version: " + version, e);
        }
    }

    @Override
    public int compareTo(Semver other) {
        for (int i = 0; i < 3; i++) {
            if (core[i] != other.core[i]) return Integer.compare(core[i], other.core[i]);
        }
        if (preRelease.length == 0 || other.preRelease.length == 0) {
            // A release ranks above any of its pre-releases.
            return Boolean.compare(preRelease.length == 0, other.preRelease.length == 0);
        }
        // Identifiers are compared pair by pair. For example, beta.6 against beta.10 ties on beta,
        // then 6 < 10 numerically.
        for (int i = 0; i < Math.min(preRelease.length, other.preRelease.length); i++) {
            int c = compareIdentifier(preRelease[i], other.preRelease[i]);
            if (c != 0) return c;
        }
        // When all shared identifiers are equal, the longer list ranks higher, so beta < beta.1.
        return Integer.compare(preRelease.length, other.preRelease.length);
    }

    private static int compareIdentifier(String a, String b) {
        boolean aNumeric = a.matches("\\d+"), bNumeric = b.matches("\\d+");
        if (aNumeric && bNumeric) return new BigInteger(a).compareTo(new BigInteger(b));
        if (aNumeric != bNumeric) return aNumeric ? -1 : 1;
        // Two alphanumeric identifiers compare with String.compareTo, so "rc" ranks above "beta".
        return a.compareTo(b);
    }
}
