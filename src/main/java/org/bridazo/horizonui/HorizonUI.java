package org.bridazo.horizonui;

import net.minecraft.client.Minecraft;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.update.UpdateService;

/**
 * Common start of the mod, run by the loader entrypoint.
 */
public class HorizonUI {
    public HorizonUI(Runnable integrations) {
        // Settings load before the integrations run, so those see the saved values.
        Config.getInstance();
        integrations.run();
        new UpdateService().checkAsync("v1.0.0-beta.6", Constants.MCVersion, Minecraft.getInstance().gameDirectory);
    }
}
