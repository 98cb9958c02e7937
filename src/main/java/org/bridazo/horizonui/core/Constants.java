/*
 * Gathers shared static values: two named loggers, the targeted Minecraft version string, and
 * three fields that the loader entrypoint fills in for the rest of the mod to read.
 */
package org.bridazo.horizonui.core;

import java.util.function.IntSupplier;

import net.minecraft.client.gui.screens.Screen;

import org.bridazo.horizonui.logging.ApacheLogger;
import org.bridazo.horizonui.logging.LoggingImpl;

public class Constants {
    public static final LoggingImpl LOG = new ApacheLogger("HorizonUI");
    public static final LoggingImpl UPDATE_LOG = new ApacheLogger("HorizonUI Updater");

    public static final String MCVersion = "1.21.1";

    // Set by the loader entrypoint while the mod is constructed
    public static String GAME_LOADER;
    /**
     * These stay null until they are assigned, so anything that reads them needs the entrypoint to
     * have run first.
     */
    public static IntSupplier MOD_COUNT_SUPPLIER;
    public static ModScreenSupplier MOD_SCREEN_SUPPLIER;

    public interface ModScreenSupplier {
        Screen getModListScreen(Screen parentScreen);
    }
}
