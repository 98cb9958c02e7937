/*
 * Holds a fetch result: latestVersion is null when none was found, and changelog is empty when
 * absent.
 */
package org.bridazo.horizonui.update;

public record UpdateMetadata(String latestVersion, String changelog) {}
