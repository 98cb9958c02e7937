/*
 * Cancels TitleScreen.renderBackground for every instance whose runtime class lies outside the
 * org.bridazo.horizonui package, so only the mod's own subclasses draw that background.
 */
package org.bridazo.horizonui.mixin.common.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public abstract class UIInterceptorMixin {

    @Inject(method = "renderBackground", at = @At("HEAD"), cancellable = true)
    private void horizonui$onRenderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        Screen screen = (Screen) (Object) this;
        // The test uses the runtime class name, so a subclass from any other package is cancelled
        // as well.
        if (!screen.getClass().getName().startsWith("org.bridazo.horizonui")) {
            ci.cancel();
        }
    }
}
