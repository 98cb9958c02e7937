/*
 * Draws the mod's static background at the head of Screen.renderMenuBackground whenever no world
 * is loaded, so it lies beneath whatever the vanilla method draws next.
 */
package org.bridazo.horizonui.mixin.common.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class ScreenMixin {
    @Inject(method = "renderMenuBackground", at = @At("HEAD"))
    private void horizonui$renderMenuBackground(GuiGraphics graphics, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        // With a world loaded, the vanilla menu background is left untouched.
        if (client.level != null)
            return;

        // Blending with the default function is on only for this draw, so transparent pixels mix
        // with what lies below; it is turned off again afterwards.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // The GUI-scaled width and height cover the whole window in GUI coordinates.
        BackgroundBuilder.renderStaticBackground(
                graphics,
                client.getWindow().getGuiScaledWidth(),
                client.getWindow().getGuiScaledHeight()
        );

        RenderSystem.disableBlend();
    }
}
