/*
 * Keeps the window title in step with the game by calling WindowTitleManager after each screen
 * change, after each tick spent in a world with no screen open, and before the client closes.
 */
package org.bridazo.horizonui.mixin.common.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.bridazo.horizonui.utils.WindowTitleManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MinecraftWindowTitleMixin {

    /**
     * Runs at RETURN so the title is worked out after the new screen, or null, is in place.
     */
    @Inject(method = "setScreen", at = @At("RETURN"))
    private void horizonui$onSetScreen(Screen screen, CallbackInfo ci) {
        WindowTitleManager.updateTitle(screen);
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void horizonui$onTick(CallbackInfo ci) {
        Minecraft mc = (Minecraft) (Object) this;
        // Menu ticks are skipped, since screen changes already update the title through the hook
        // above.
        if (mc.level != null && mc.screen == null) {
            WindowTitleManager.updateInGameTitle();
        }
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void horizonui$onClose(CallbackInfo ci) {
        WindowTitleManager.reset();
    }
}
