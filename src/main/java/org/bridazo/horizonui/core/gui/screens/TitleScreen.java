/*
 * Builds and draws a custom main menu: init gathers widgets from three FlexLayouts (a top-right
 * header of link and utility buttons, a centre-left column of navigation buttons and a
 * bottom-right footer), wraps each in an AnimatedWidget with a slide direction, and records it in
 * animatedWidgets. render then draws the animated background, a left-edge darkening gradient, the
 * scaled version text and every recorded widget. A clean-mode toggle slides all widgets out or
 * back in, and the gradient and version text fade over the following frames. A static flag shared
 * by all instances makes menus created after the first completed init start their widgets at full
 * opacity. init defers to an agreement popup until the config records agreement.
 */
package org.bridazo.horizonui.core.gui.screens;

import com.mojang.realmsclient.RealmsMainScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.gui.button.ImageButton;
import org.bridazo.horizonui.core.gui.button.TextIconButton;
import org.bridazo.horizonui.core.gui.layout.FlexLayout;
import org.bridazo.horizonui.core.gui.layout.Spacing;
import org.bridazo.horizonui.core.gui.layout.UIAnchor;
import org.bridazo.horizonui.core.gui.widget.AnimatedWidget;
import org.bridazo.horizonui.core.gui.widget.ImageWidget;
import org.bridazo.horizonui.utils.ModUtils;

public class TitleScreen extends Screen {
    /**
     * Shared by init, toggleCleanMode and both render methods; it lives on the instance, so it
     * survives a re-run of init on the same screen.
     */
    private boolean cleanMode = false;

    /**
     * Gradient strength from 0 (hidden) to 1 (full), stepped toward its target by renderBackground
     * each frame; it starts at 1, so the gradient is fully shown on the first frame.
     */
    private float gradientProgress = 1.0f;
    /**
     * Alpha fraction of the version text, stepped the same way in render.
     */
    private float versionAlphaProgress = 1.0f;
    /**
     * Every wrapper added by init, in insertion order; render and toggleCleanMode iterate it, so
     * anything not listed here is neither drawn nor animated.
     */
    private final List<AnimatedWidget> animatedWidgets = new ArrayList<>();

    /**
     * Static, so it is shared across instances; it is set only at the end of a completed init and
     * never cleared.
     */
    private static boolean hasInitialized = false;
    /**
     * Captured once in the constructor: false for a menu built before any init completed, true for
     * menus constructed later; it stays fixed across later init calls on this instance.
     */
    private final boolean isReturningFromSubscreen;
    /**
     * Icon textures, all in the horizonui namespace, resolved per instance.
     */
    ResourceLocation SINGLEPLAYER_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/sword_icon.png");
    ResourceLocation MULTIPLAYER_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/network_icon.png");
    ResourceLocation REALMS_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/realms_icon.png");
    ResourceLocation MODS_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/mods_icon.png");
    ResourceLocation OPTIONS_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/options_icon.png");
    ResourceLocation DISCORD_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/discord_icon.png");
    ResourceLocation SUPPORT_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/support_icon.png");
    ResourceLocation EXIT_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/exit_icon.png");
    ResourceLocation CLEAN_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/clean_icon.png");
    ResourceLocation REPLAYMOD_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/replaymod_icon.png");
    ResourceLocation BANNER_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/banner.png");
    ResourceLocation BETA_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/beta_icon.png");
    ResourceLocation FEEDBACK_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui","textures/gui/feedback_icon.png");
    ResourceLocation EXTENSION_TEXTURE = ResourceLocation.fromNamespaceAndPath("horizonui", "textures/gui/extension_icon.png");

    public TitleScreen() {
        super(Component.literal("Menu Screen"));
        this.isReturningFromSubscreen = hasInitialized;
    }

    @Override
    protected void init() {
        Minecraft client = Minecraft.getInstance();

        // Without recorded agreement the popup replaces this screen, which is passed to it, and
        // init stops before any widget is built or hasInitialized is set, so the next menu still
        // counts as a first visit.
        if (!Config.getInstance().hasAgreed()) {
            client.setScreen(new AgreementPopupScreen(this));

            return;
        }

        // init can run again on the same instance, for example after a resize, and render draws
        // from this list, so stale wrappers from the earlier run would otherwise still be drawn
        // and animated.
        animatedWidgets.clear();

        // The banner has a fixed position and size at 10,10 and is not part of any layout.
        ImageWidget horizonuiBanner = new ImageWidget(10, 10, 100, 33, BANNER_TEXTURE);

        AnimatedWidget bannerAnimated = new AnimatedWidget(horizonuiBanner, AnimatedWidget.Direction.TOP);
        // For a returning menu the wrapper starts at full opacity and is told to slideIn; the same
        // pattern repeats for every widget below.
        if (isReturningFromSubscreen) {
            bannerAnimated.opacity = 1.0f;
            bannerAnimated.slideIn();
        }
        this.addRenderableWidget(bannerAnimated);
        animatedWidgets.add(bannerAnimated);

        // A row anchored top right, with 8 between items and 5 padding on every side; items appear
        // in the order added.
        FlexLayout headerLayout = new FlexLayout(
                FlexLayout.Direction.ROW,
                UIAnchor.TOP_RIGHT,
                8,
                FlexLayout.Alignment.START,
                FlexLayout.Alignment.START
        ).padding(Spacing.all(5));

        // The badge only informs: an ImageWidget whose tooltip names the current background, added
        // only when an extension supplies it.
        boolean usingExtension = BackgroundBuilder.isUsingExtension();

        if (usingExtension) {
            String bgName = BackgroundBuilder.getCurrentBackgroundName();
            Component extensionTooltip = Component.literal("Extension Active: " + bgName);

            headerLayout.add(new ImageWidget(
                    0, 0, 75, 16,
                    EXTENSION_TEXTURE,
                    extensionTooltip
            ));
        }

        // The support and community buttons open external pages in the system browser through the
        // platform's openUri.
        headerLayout.add(new ImageButton(
                0, 0, 65, 16,
                SUPPORT_TEXTURE,
                button -> Util.getPlatform().openUri("https://donate.example/project"),
                Component.translatable("horizonui.menu.support")

        ));

        headerLayout.add(new ImageButton(
                0, 0, 55, 16,
                DISCORD_TEXTURE,
                button -> Util.getPlatform().openUri("https://chat.example/invite"),
                Component.translatable("horizonui.menu.discord")
        ));

        // Added only when the mod with id replaymod is loaded.
        if (ModUtils.isModLoaded("replaymod")) {
            headerLayout.add(new ImageButton(
                    0, 0, 16, 16,
                    REPLAYMOD_TEXTURE,
                    button -> {
                        // The viewer is reached purely by reflection, so this class compiles and
                        // loads without that mod: the static field instance is read (get(null)
                        // because it is static), a viewer is built from it and its display method
                        // is invoked.
                        try {
                            Class<?> replayModReplayClass = Class.forName("com.replaymod.replay.ReplayModReplay");
                            Field instanceField = replayModReplayClass.getField("instance");
                            Object replayModInstance = instanceField.get(null);

                            // A null instance means the mod has not set it up yet, so the click is
                            // logged and ignored.
                            if (replayModInstance == null) {
                                Constants.LOG.error("ReplayModReplay instance is null - mod may not be loaded properly");
                                return;
                            }

                            Class<?> guiReplayViewerClass = Class.forName("com.replaymod.replay.gui.screen.GuiReplayViewer");
                            Object replayViewer = guiReplayViewerClass.getConstructor(replayModReplayClass)
                                    .newInstance(replayModInstance);

                            Method displayMethod = guiReplayViewerClass.getMethod("display");
                            displayMethod.invoke(replayViewer);
                        } catch (Throwable e) {
                            Constants.LOG.error("Failed to open ReplayMod viewer", e);
                            e.printStackTrace();
                        }
                    },
                    Component.translatable("horizonui.menu.replaymod")
            ));
        }

        headerLayout.add(new ImageButton(
                0, 0, 16, 16,
                OPTIONS_TEXTURE,
                button -> client.setScreen(new OptionsScreen(this, client.options)),
                Component.translatable("horizonui.menu.options")
        ));

        // client.stop shuts the game down.
        headerLayout.add(new ImageButton(
                0, 0, 16, 16,
                EXIT_TEXTURE,
                button -> client.stop(),
                Component.translatable("horizonui.menu.close")
        ));

        // build positions the widgets against the current screen size; each result is wrapped so
        // it slides in from the top.
        for (AbstractWidget widget : headerLayout.build(width, height)) {
            AnimatedWidget animated = new AnimatedWidget(widget, AnimatedWidget.Direction.TOP);
            if (isReturningFromSubscreen) {
                animated.opacity = 1.0f;
                animated.slideIn();
            }
            this.addRenderableWidget(animated);
            animatedWidgets.add(animated);
        }

        // Main navigation: a column anchored centre left, with 10 between buttons and 10 padding
        // left and right; each TextIconButton is 120 by 20 with a left-aligned label.
        FlexLayout buttonLayout = new FlexLayout(
                FlexLayout.Direction.COLUMN,
                UIAnchor.CENTER_LEFT,
                10,
                FlexLayout.Alignment.START,
                FlexLayout.Alignment.START
        ).padding(Spacing.horizontal(10));

        buttonLayout.add(new TextIconButton(
                0, 0, 120, 20,
                Component.translatable("horizonui.menu.play"),
                button -> client.setScreen(new SelectWorldScreen(this)),
                TextIconButton.TextAlign.LEFT,
                SINGLEPLAYER_TEXTURE,
                1.0f,
                15
        ));

        buttonLayout.add(new TextIconButton(
                0, 0, 120, 20,
                Component.translatable("horizonui.menu.multiplayer"),
                button -> client.setScreen(new JoinMultiplayerScreen(this)),
                TextIconButton.TextAlign.LEFT,
                MULTIPLAYER_TEXTURE,
                1.0f,
                15
        ));

        buttonLayout.add(new TextIconButton(
                0, 0, 120, 20,
                Component.translatable("horizonui.menu.realms"),
                button -> client.setScreen(new RealmsMainScreen(this)),
                TextIconButton.TextAlign.LEFT,
                REALMS_TEXTURE,
                1.0f,
                15
        ));

        buttonLayout.add(new TextIconButton(
                0, 0, 120, 20,
                Component.translatable("horizonui.menu.mods"),
                button -> {
                    // With no mod list supplier registered, the click does nothing.
                    if (Constants.MOD_SCREEN_SUPPLIER != null) {
                        client.setScreen(Constants.MOD_SCREEN_SUPPLIER.getModListScreen(this));
                    }
                },
                TextIconButton.TextAlign.LEFT,
                MODS_TEXTURE,
                1.0f,
                15
        ));

        for (AbstractWidget widget : buttonLayout.build(width, height)) {
            AnimatedWidget animated = new AnimatedWidget(widget, AnimatedWidget.Direction.LEFT);
            if (isReturningFromSubscreen) {
                animated.opacity = 1.0f;
                animated.slideIn();
            }
            this.addRenderableWidget(animated);
            animatedWidgets.add(animated);
        }

        // The footer is a row anchored bottom right, spaced and padded like the header.
        FlexLayout footerLayout = new FlexLayout(
                FlexLayout.Direction.ROW,
                UIAnchor.BOTTOM_RIGHT,
                8,
                FlexLayout.Alignment.START,
                FlexLayout.Alignment.START
        ).padding(Spacing.all(5));

        String modVersion = "beta.6";
        boolean isBeta = modVersion.contains("beta");

        // The beta badge is a non-clickable ImageWidget with a tooltip.
        if (isBeta) {
            ImageWidget betaButton = new ImageWidget(
                    0, 0, 70, 16,
                    BETA_TEXTURE,
                    Component.translatable("horizonui.menu.beta")
            );
            footerLayout.add(betaButton);
        }

        ImageButton feedbackButton = new ImageButton(
                0, 0, 65, 16,
                FEEDBACK_TEXTURE,
                button -> Util.getPlatform().openUri("https://issues.example/project/issues"),
                Component.translatable("horizonui.menu.feedback")
        );
        ImageButton cleanButton = new ImageButton(
                0, 0, 16, 16,
                CLEAN_TEXTURE,
                button -> toggleCleanMode(),
                Component.translatable("horizonui.menu.clean_mode")
        );

        footerLayout.add(feedbackButton);
        footerLayout.add(cleanButton);

        for (AbstractWidget widget : footerLayout.build(width, height)) {
            AnimatedWidget animated = new AnimatedWidget(widget, AnimatedWidget.Direction.BOTTOM);

            // Compared by identity with the instance built above, so only the clean-mode toggle is
            // marked cleanModeIgnore.
            if (widget == cleanButton) {
                animated.cleanModeIgnore();
            }

            if (isReturningFromSubscreen) {
                animated.opacity = 1.0f;
                animated.slideIn();
            }
            this.addRenderableWidget(animated);
            animatedWidgets.add(animated);
        }

        // Because cleanMode outlives a re-run of init, the freshly built widgets are slid out
        // again so the screen stays in clean mode.
        if (cleanMode) {
            for (AnimatedWidget widget : animatedWidgets) {
                widget.slideOut();
            }
        }

        hasInitialized = true;

        // When a world is loaded and the debug overlay is hidden, the overlay is toggled on; with
        // no world nothing changes.
        if (minecraft != null && minecraft.level != null && !minecraft.getDebugOverlay().showDebugScreen()) {
            minecraft.getDebugOverlay().toggleOverlay();
        }
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Drawn first, so the gradient columns below land on top of it.
        BackgroundBuilder.renderAnimatedBackground(graphics, width, height, delta);
        float gradientSpeed = 0.1f;

        if (cleanMode) {
            // Moves 0.1 per unit of delta toward 0 in clean mode or toward 1 otherwise, clamped at
            // both ends; with delta 1.0 a full fade takes ten frames.
            gradientProgress = Math.max(0.0f, gradientProgress - gradientSpeed * delta);
        } else {
            gradientProgress = Math.min(1.0f, gradientProgress + gradientSpeed * delta);
        }

        int gradientWidth = width / 3;

        float t = gradientProgress;
        // Smoothstep easing: t 0.5 gives 0.25 times 2 = 0.5 and t 0.25 gives 0.0625 times 2.5 =
        // 0.156, so the fade starts and ends slowly; peak alpha is 100 out of 255, never fully
        // opaque.
        float eased = t * t * (3 - 2 * t);
        float maxOpacity = 100 * eased;

        // One full-height column one pixel wide per x, its alpha falling linearly to the right: at
        // width 300, gradientWidth is 100, and with full easing x 0 gets alpha 100, x 50 gets 50
        // and x 90 gets 10. A width under 3 makes gradientWidth 0, so the loop draws nothing and
        // never divides.
        for (int x = 0; x < gradientWidth; x++) {
            float alphaProgress = (float) x / gradientWidth;
            int alpha = (int) ((1.0f - alphaProgress) * maxOpacity);
            // Only the alpha byte is set, so the colour is black.
            int color = (alpha << 24);
            graphics.fill(x, 0, x + 1, height, color);
        }
    }
    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        float alphaSpeed = 0.1f;
        Minecraft client = Minecraft.getInstance();

        // Called here directly, so gradientProgress advances once per frame alongside
        // versionAlphaProgress.
        renderBackground(graphics, mouseX, mouseY, delta);

        // Same step and clamping as the gradient, but without easing.
        if (cleanMode) {
            versionAlphaProgress = Math.max(0.0f, versionAlphaProgress - alphaSpeed * delta);
        } else {
            versionAlphaProgress = Math.min(1.0f, versionAlphaProgress + alphaSpeed * delta);
        }

        int mcVersionX = UIAnchor.BOTTOM_LEFT.resolveX(width, 10);
        int mcVersionY = UIAnchor.BOTTOM_LEFT.resolveY(height, 10);

        final float scale = 0.8f;

        // At 0 the text is skipped; otherwise the alpha goes into the top byte over white, so a
        // progress of 0.5 gives alpha 127.
        if (versionAlphaProgress > 0.0f) {
            int alpha = (int) (versionAlphaProgress * 255.0f);
            int whiteWithAlpha = (alpha << 24) | 0xFFFFFF;

            graphics.pose().pushPose();
            graphics.pose().scale(scale, scale, 1.0f);

            // The anchor point is divided by the scale so that, once the pose shrinks by 0.8, the
            // text lands back on it: an anchor y of 200 becomes 250, which draws at 200.
            int baseX = (int) (mcVersionX / scale);
            int baseY = (int) (mcVersionY / scale);

            int lineHeight = client.font.lineHeight;

            graphics.drawString(
                    client.font,
                    "Minecraft " + Constants.MCVersion + " © Mojang AB",
                    baseX + 5,
                    baseY - 10,
                    whiteWithAlpha
            );

            // The second line sits lineHeight minus 5 below the base, while the first sits 10
            // above it.
            graphics.drawString(
                    client.font,
                    "HorizonUI: Java v1.0.0-beta.6",
                    baseX + 5,
                    baseY + lineHeight - 5,
                    whiteWithAlpha
            );

            // Pops the scale pushed above so that the widgets are drawn at normal size.
            graphics.pose().popPose();
        }

        // Only the widgets: super.render would draw the background again, over the version text.
        for (AnimatedWidget widget : animatedWidgets) widget.render(graphics, mouseX, mouseY, delta);
    }

    /**
     * Flips the mode and starts the matching animation on every recorded widget at once; the
     * gradient and version text follow over the next frames because the render methods read
     * cleanMode.
     */
    private void toggleCleanMode() {
        cleanMode = !cleanMode;

        for (AnimatedWidget widget : animatedWidgets) {
            if (cleanMode) {
                widget.slideOut();
            } else {
                widget.slideIn();
            }
        }
    }

    @Override
    public void removed() {
        super.removed();
    }
}
