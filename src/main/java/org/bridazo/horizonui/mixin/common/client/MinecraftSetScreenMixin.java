/*
 * Hooks the start of every Minecraft.setScreen call so the vanilla title screen is not shown. A
 * request for it becomes a request for the mod's own title screen. A request to clear the screen
 * while that replacement is open is dropped.
 */
package org.bridazo.horizonui.mixin.common.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MinecraftSetScreenMixin {

    @Inject(method = "setScreen", at = @At("HEAD"), cancellable = true)
    private void horizonui$replaceTitleScreen(Screen screen, CallbackInfo ci) {
        Minecraft mc = (Minecraft) (Object) this;

        if (screen instanceof TitleScreen) {
            // Skips building a new replacement when one is already showing; the original call is
            // cancelled either way.
            if (!(mc.screen instanceof org.bridazo.horizonui.core.gui.screens.TitleScreen)) {
                mc.setScreen(new org.bridazo.horizonui.core.gui.screens.TitleScreen());
            }
            ci.cancel();
            return;
        }

        // A null screen would close the replacement and leave no screen open, so that request is
        // cancelled too.
        if (screen == null && mc.screen instanceof org.bridazo.horizonui.core.gui.screens.TitleScreen) {
            ci.cancel();
        }
    }
}
