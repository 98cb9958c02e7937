/*
 * Acts as a title screen that paints the configured background beneath the normal title screen
 * content, and as a static front end to BackgroundRenderer. Loading the class reads the background
 * name from Config and passes it to the renderer, so the first use of any member triggers that
 * initial selection. The other members forward to BackgroundRenderer, which holds all frame and
 * texture state.
 */
package org.bridazo.horizonui.core.background;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.core.config.Config;

public class BackgroundBuilder extends TitleScreen {
	// Current selected background
	public static String selectedBackground = Config.getInstance().getBackground();

	// Apply the configured background
	static {
		BackgroundRenderer.selectBackground(selectedBackground);
	}

	public static void selectBackground(@NotNull String background) {
		BackgroundBuilder.selectedBackground = background;
		BackgroundRenderer.selectBackground(background);
	}

	public static boolean isUsingExtension() {
		return BackgroundRenderer.isUsingExtension();
	}

	public static String getCurrentBackgroundName() {
		return BackgroundRenderer.getActiveName();
	}

	@Override
	public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
		// Start background rendering
		renderAnimatedBackground(graphics, width, height, delta);

		// Drawn after the background so the title screen widgets appear on top of it.
		super.render(graphics, mouseX, mouseY, delta);
	}

	public static void renderAnimatedBackground(@NotNull GuiGraphics graphics, int width, int height, float delta) {
		BackgroundRenderer.renderBackground(graphics, width, height, delta);
	}

	public static void renderStaticBackground(@NotNull GuiGraphics graphics, int width, int height) {
		// A delta of zero adds nothing to the frame timer, so the current frame is drawn without
		// advancing.
		BackgroundRenderer.renderBackground(graphics, width, height, 0);
	}

	public static void shutdown() {
		BackgroundRenderer.releaseAll();
	}
}
