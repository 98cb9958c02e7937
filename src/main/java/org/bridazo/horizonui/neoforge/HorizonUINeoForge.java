/*
 * Serves as the NeoForge entry point. On the client it registers the config screen, fills the
 * shared Constants hooks with NeoForge-specific values, and starts HorizonUI. It also listens for
 * screen openings and for client command registration. On a dedicated server it only logs that it
 * is disabled.
 */
package org.bridazo.horizonui.neoforge;

import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.HorizonUI;
import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.commands.HorizonUICommand;
import org.bridazo.horizonui.core.config.screen.ConfigScreen;
import org.bridazo.horizonui.neoforge.mods.ModScreenSuppliers;
import org.bridazo.horizonui.utils.MappingUtils;
import org.bridazo.horizonui.utils.OSUtils;

@Mod("horizonui")
public final class HorizonUINeoForge {
    public HorizonUINeoForge() {
        // JAVA_SPEC is compared as a float: a spec of 1.8 passes, and anything lower stops loading
        // by throwing from the constructor.
        if (OSUtils.JAVA_SPEC < 1.8F) throw new UnsupportedOperationException(String.format("HorizonUI > Incompatible JVM!!! %1$s requires Java 8 or above to work properly!", "horizonui"));

        if (FMLEnvironment.dist.isClient()) {
            try {
                // The supplier returns a factory that builds a ConfigScreen with the calling
                // screen as its parent. Any failure is logged, and loading continues without the
                // config screen.
                ModLoadingContext.get().registerExtensionPoint(IConfigScreenFactory.class, () -> (client, parent) -> new ConfigScreen(parent));
                Constants.LOG.info("HorizonUI > %1$s-%2$s, Registered GUI Config", "v1.0.0", "beta.6");
            } catch (Throwable ex) {
                Constants.LOG.error("HorizonUI > %1$s-%2$s, Failed while register GUI Config", "v1.0.0", "beta.6", ex);
            }

            // These shared values are set before HorizonUI is constructed, so the loader name, mod
            // count supplier and mod list screen supplier are already in place for it.
            MappingUtils.setFilePath("/mappings-neoforge.srg");
            Constants.MOD_COUNT_SUPPLIER = () -> ModList.get().getMods().size();
            Constants.MOD_SCREEN_SUPPLIER = new ModScreenSuppliers();
            Constants.GAME_LOADER = "neoforge";

            // setupIntegrations is handed over as a callback; in this loader its body is empty.
            new HorizonUI(this::setupIntegrations);

            NeoForge.EVENT_BUS.addListener(this::onScreenOpen);
            NeoForge.EVENT_BUS.addListener(this::onRegisterClientCommands);
        } else Constants.LOG.info("HorizonUI > %1$s-%2$s, Disabling, as it is client side only.", "v1.0.0", "beta.6");
    }

    public void setupIntegrations() {}

    @SubscribeEvent
    public void onScreenOpen(ScreenEvent.@NotNull Opening event) {
        // Swaps the vanilla title screen for the mod's own before it opens, working alongside the
        // setScreen mixin.
        if (event.getScreen() instanceof TitleScreen) {
            event.setNewScreen(new org.bridazo.horizonui.core.gui.screens.TitleScreen());
        }
    }

    @SubscribeEvent
    public void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        HorizonUICommand.register(event.getDispatcher());
    }
}
