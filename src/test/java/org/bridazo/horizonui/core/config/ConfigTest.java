/*
 * Checks that Config writes horizonui.properties under the test game directory and that a new
 * instance's load reads the values back. A bad number keeps its default while the other keys still
 * load, and a missing file leaves every default in place. Each test deletes the file so the next
 * one starts without it.
 */
package org.bridazo.horizonui.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bridazo.horizonui.TestGame;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FILE = TestGame.GAME_DIR.resolve("config/horizonui.properties");

    @Test
    void savedSettingsAreReadBackAndAgreementIsRemembered() throws Exception {
        Config config = new Config();
        config.setBackground("sky");
        config.setBackgroundFrame(45);
        config.setAutoUpdater(true);
        config.setDiscordRpcEnabled(false);
        // No separate save is called, so the values must reach the file through these setters;
        // setAgreed comes last.
        config.setAgreed();

        Config read = new Config();
        read.load();
        assertEquals("sky", read.getBackground());
        assertEquals(45, read.getBackgroundFrame());
        assertTrue(read.getAutoUpdater());
        assertFalse(read.isDiscordRpcEnabled());
        assertTrue(read.hasAgreed());
        Files.delete(FILE);
    }

    @Test
    void aBadValueKeepsItsDefaultAndAMissingFileKeepsAll() throws Exception {
        // With no file present, load must leave the defaults in place rather than fail.
        Files.deleteIfExists(FILE);
        Config missing = new Config();
        missing.load();
        assertEquals("default", missing.getBackground());
        assertFalse(missing.hasAgreed());

        Files.createDirectories(FILE.getParent());
        // backgroundFrame is not a number, so load keeps its default of 20 while still taking the
        // valid background.
        Files.writeString(FILE, "background=waves\nbackgroundFrame=fast\n");
        Config read = new Config();
        read.load();
        assertEquals("waves", read.getBackground());
        assertEquals(20, read.getBackgroundFrame());
        Files.delete(FILE);
    }
}
