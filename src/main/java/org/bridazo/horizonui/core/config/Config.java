/*
 * Keeps one shared settings object, created and loaded from the properties file on first request,
 * then changed in memory and written back on demand. A missing key or an unreadable file leaves
 * the current values in place. save() rewrites every key each time.
 */
package org.bridazo.horizonui.core.config;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import net.minecraft.client.Minecraft;

import org.bridazo.horizonui.core.Constants;

/**
 * The mod's settings, kept in config/horizonui.properties under the game directory. Setters change the
 * values in memory; save() writes them.
 */
public class Config {
    private static Config instance;

    private String background = "default";
    private int backgroundFrame = 20;
    private boolean autoUpdater = false;
    private boolean discordRpcEnabled = true;
    private boolean agreed = false;

    /**
     * Synchronized so that two threads asking at once cannot each create and load their own copy.
     */
    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
            instance.load();
        }
        return instance;
    }

    private static File getFile() {
        return new File(Minecraft.getInstance().gameDirectory, "config/horizonui.properties");
    }

    public synchronized void load() {
        File file = getFile();
        // With no file yet, every default stays in place; the file first appears on the first
        // save().
        if (!file.isFile()) return;

        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            props.load(reader);
        } catch (IOException e) {
            Constants.LOG.error("Failed to read config: " + e.getMessage());
            // On a read error nothing is applied, so the object keeps the values it already had.
            return;
        }

        background = props.getProperty("background", background);
        try {
            // The value is trimmed before parsing, so " 30 " reads as 30. Text like "abc" is
            // logged, and the earlier value, 20 by default, stays.
            backgroundFrame = Integer.parseInt(props.getProperty("backgroundFrame", String.valueOf(backgroundFrame)).trim());
        } catch (NumberFormatException e) {
            Constants.LOG.warn("Invalid backgroundFrame in config, keeping " + backgroundFrame);
        }
        // parseBoolean yields true only for "true" in any letter case. A misspelt value therefore
        // reads as false, even for a key whose default is true.
        autoUpdater = Boolean.parseBoolean(props.getProperty("autoUpdater", String.valueOf(autoUpdater)).trim());
        // The file key is discordRpc rather than the field name, and save() writes the same key.
        discordRpcEnabled = Boolean.parseBoolean(props.getProperty("discordRpc", String.valueOf(discordRpcEnabled)).trim());
        agreed = Boolean.parseBoolean(props.getProperty("agreed", String.valueOf(agreed)).trim());
    }

    public synchronized void save() {
        Properties props = new Properties();
        props.setProperty("background", background);
        props.setProperty("backgroundFrame", String.valueOf(backgroundFrame));
        props.setProperty("autoUpdater", String.valueOf(autoUpdater));
        props.setProperty("discordRpc", String.valueOf(discordRpcEnabled));
        props.setProperty("agreed", String.valueOf(agreed));

        File file = getFile();
        // The config folder is created on the first save. A write error is logged, not thrown, so
        // callers cannot tell that the save failed.
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            props.store(writer, "HorizonUI settings");
        } catch (IOException e) {
            Constants.LOG.error("Failed to save config: " + e.getMessage());
        }
    }

    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }

    public int getBackgroundFrame() { return backgroundFrame; }
    public void setBackgroundFrame(int backgroundFrame) { this.backgroundFrame = backgroundFrame; }

    public boolean getAutoUpdater() { return autoUpdater; }
    public void setAutoUpdater(boolean autoUpdater) { this.autoUpdater = autoUpdater; }

    public boolean isDiscordRpcEnabled() { return discordRpcEnabled; }
    public void setDiscordRpcEnabled(boolean enabled) { this.discordRpcEnabled = enabled; }

    public boolean hasAgreed() { return agreed; }

    /**
     * Records the agreement and saves it, so it is remembered across starts.
     */
    public void setAgreed() {
        agreed = true;
        save();
    }
}
