/*
 * Shows a modal user-agreement card over a dimmed, optionally blurred copy of the parent screen,
 * with a fixed list of terms, one clickable link and two buttons. init places the buttons at fixed
 * coordinates, wraps them in AnimatedWidget and keeps them in animatedWidgets, and render draws
 * only those widgets after the card and text. render also records which link is under the cursor
 * in hoveredLink, and mouseClicked acts on that value, so a click uses the hover state from the
 * last frame. Agreeing saves it in Config and returns to parent, while Escape and onClose do
 * nothing.
 */
package org.bridazo.horizonui.core.gui.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.gui.button.TextButton;
import org.bridazo.horizonui.core.gui.layout.FlexLayout;
import org.bridazo.horizonui.core.gui.layout.Spacing;
import org.bridazo.horizonui.core.gui.layout.UIAnchor;
import org.bridazo.horizonui.core.gui.widget.AnimatedWidget;

public class AgreementPopupScreen extends Screen {

    private final Screen parent;
    /**
     * Cleared at the start of every init, so a resize rebuilds the buttons without duplicates;
     * render draws only the widgets held here.
     */
    private final List<AnimatedWidget> animatedWidgets = new ArrayList<>();
    /**
     * Grows by 0.05 per background draw and caps at 1, so the fade reaches full after 20 frames;
     * init does not reset it, so the fade plays once per instance.
     */
    private float fadeProgress = 0.0f;
    private final Minecraft client = Minecraft.getInstance();

    private static final int CARD_WIDTH = 500;
    private static final int CARD_HEIGHT = 340;
    private static final int CARD_PADDING = 20;
    private static final int CORNER_RADIUS = 8;

    private static final int CARD_BG_COLOR = 0xE0202020;
    private static final int CARD_BORDER_COLOR = 0xFF404040;
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int SUBTITLE_COLOR = 0xFFCCCCCC;
    private static final int TEXT_COLOR = 0xFFAAAAAA;
    private static final int LINK_COLOR = 0xFF55AAFF;
    private static final int LINK_HOVER_COLOR = 0xFF7799FF;
    private static final int DIVIDER_COLOR = 0xFF303030;

    /**
     * URL of the link under the cursor as of the last render, or null; written in render and read
     * in mouseClicked.
     */
    private String hoveredLink = null;

    public AgreementPopupScreen(Screen parent) {
        super(Component.literal("User Agreement"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        animatedWidgets.clear();

        // Centers the 340-tall card vertically; for a height of 480, cardY is 70 and buttonY is 70
        // + 340 - 60 = 350.
        int cardY = (this.height - CARD_HEIGHT) / 2;
        int buttonY = cardY + CARD_HEIGHT - 60;

        FlexLayout buttonLayout = new FlexLayout(FlexLayout.Direction.ROW, UIAnchor.CENTER, 10, FlexLayout.Alignment.CENTER, FlexLayout.Alignment.CENTER)
                .padding(Spacing.vertical(10));

        // Declining quits the game
        TextButton declineButton = new TextButton(
                0, 0, 100, 25,
                Component.literal("Decline"),
                btn -> client.stop(),
                TextButton.TextAlign.CENTER
        );

        TextButton agreeButton = new TextButton(
                0, 0, 100, 25,
                Component.literal("I Agree"),
                btn -> {
                    // The agreement is saved before the parent screen is shown again.
                    Config.getInstance().setAgreed();
                    client.setScreen(parent);
                },
                TextButton.TextAlign.CENTER
        );

        buttonLayout.add(declineButton);
        buttonLayout.add(agreeButton);

        List<AnimatedWidget> buttons = new ArrayList<>();
        // The row is centered on a fixed 250 width; for a width of 854, buttonStartX is (854 -
        // 250) / 2 = 302 and the agree button lands at 302 + 100 + 10 = 412.
        int totalButtonWidth = 250;
        int buttonStartX = (this.width - totalButtonWidth) / 2;

        declineButton.setX(buttonStartX);
        declineButton.setY(buttonY);
        AnimatedWidget declineAnimated = new AnimatedWidget(declineButton, AnimatedWidget.Direction.BOTTOM);
        buttons.add(declineAnimated);

        agreeButton.setX(buttonStartX + 100 + 10);
        agreeButton.setY(buttonY);
        AnimatedWidget agreeAnimated = new AnimatedWidget(agreeButton, AnimatedWidget.Direction.BOTTOM);
        buttons.add(agreeAnimated);

        // Each wrapped button is registered as a screen widget so it gets input, and is also kept
        // in animatedWidgets so render can draw it.
        for (AnimatedWidget widget : buttons) {
            this.addRenderableWidget(widget);
            animatedWidgets.add(widget);
        }
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The parent gets mouse -1, -1 so none of its widgets appear hovered behind the popup.
        if (parent != null) {
            parent.render(graphics, -1, -1, partialTicks);
        }

        // Blur runs only while a post effect is active, and any exception is swallowed so the rest
        // of the background still draws.
        if (client.gameRenderer.currentEffect() != null) {
            try {
                client.gameRenderer.processBlurEffect(1.0F);
            } catch (Exception ignored) {}
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        float targetFade = 1.0f;
        fadeProgress = Math.min(fadeProgress + 0.05f, targetFade);
        // Alpha runs 0 to 180 and is shifted into the top byte, giving translucent black; at
        // fadeProgress 0.5 it is 90, that is 0x5A000000. Both gradient ends are the same, so the
        // fill is flat.
        int overlayAlpha = (int) (fadeProgress * 180);
        graphics.fillGradient(0, 0, this.width, this.height, overlayAlpha << 24, overlayAlpha << 24);

        RenderSystem.disableBlend();
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Background is drawn first so the card, text and then the widgets layer on top of it.
        this.renderBackground(graphics, mouseX, mouseY, delta);

        int cardX = (this.width - CARD_WIDTH) / 2;
        int cardY = (this.height - CARD_HEIGHT) / 2;

        int shadowOffset = 4;
        // The shadow is the card rectangle moved 4 px right and down; the card drawn next covers
        // all but its right and bottom edges.
        graphics.fill(cardX + shadowOffset, cardY + shadowOffset, cardX + CARD_WIDTH + shadowOffset, cardY + CARD_HEIGHT + shadowOffset, 0x80000000);

        graphics.fill(cardX, cardY, cardX + CARD_WIDTH, cardY + CARD_HEIGHT, CARD_BG_COLOR);

        drawBorder(graphics, cardX, cardY);

        int currentY = cardY + CARD_PADDING;

        // The title advances 25 px because it is drawn at 1.5 scale.
        drawCenteredScaledString(graphics, this.width / 2, currentY);
        currentY += 25;

        graphics.drawCenteredString(
                this.font,
                "Please review and accept the terms of use",
                this.width / 2,
                currentY,
                SUBTITLE_COLOR
        );
        currentY += 20;

        graphics.fill(cardX + CARD_PADDING, currentY, cardX + CARD_WIDTH - CARD_PADDING, currentY + 1, DIVIDER_COLOR);
        currentY += 15;

        List<TermLine> terms = getTermsContent();
        for (TermLine term : terms) {
            if (term.isLink) {
                // The hit test uses the same center and y as the draw call, so the hover box
                // matches the drawn text.
                boolean isHovered = isMouseOverText(mouseX, mouseY, this.width / 2, currentY, term.text);
                int linkColor = isHovered ? LINK_HOVER_COLOR : LINK_COLOR;

                graphics.drawCenteredString(this.font, term.text, this.width / 2, currentY, linkColor);

                if (isHovered) {
                    hoveredLink = term.url;
                    int textWidth = this.font.width(term.text);
                    int x1 = this.width / 2 - textWidth / 2;
                    int x2 = this.width / 2 + textWidth / 2;
                    // One-pixel underline placed 9 to 10 px below the top of the text.
                    graphics.fill(x1, currentY + 9, x2, currentY + 10, linkColor);
                } else if (hoveredLink != null && hoveredLink.equals(term.url)) {
                    hoveredLink = null;
                }
            } else {
                graphics.drawCenteredString(this.font, term.text, this.width / 2, currentY, term.color);
            }
            currentY += term.spacing;
        }

        // The footer is anchored to the card bottom at cardY + 250, not to the end of the term
        // list; the term list ends near cardY + 158, and the footer text sits at +260 and +272,
        // above the buttons at +280.
        currentY = cardY + CARD_HEIGHT - CARD_PADDING - 70;
        graphics.fill(cardX + CARD_PADDING, currentY, cardX + CARD_WIDTH - CARD_PADDING, currentY + 1, DIVIDER_COLOR);
        currentY += 10;

        graphics.drawCenteredString(
                this.font,
                "By clicking 'I Agree', you accept full responsibility for usage.",
                this.width / 2,
                currentY,
                0xFF888888
        );
        graphics.drawCenteredString(
                this.font,
                "This mod is provided 'AS IS' without warranty.",
                this.width / 2,
                currentY + 12,
                0xFF888888
        );

        // Only the widgets: super.render would draw the background again, over the card.
        for (AnimatedWidget widget : animatedWidgets) widget.render(graphics, mouseX, mouseY, delta);
    }

    /**
     * Rebuilt on every render; each line's spacing is the gap before the next line, and the empty
     * strings act as blank spacers. The spacings sum to 78 px, starting from cardY + 80.
     */
    private List<TermLine> getTermsContent() {
        List<TermLine> lines = new ArrayList<>();

        lines.add(new TermLine("This mod is for non-commercial, personal use only.", TEXT_COLOR, 14));
        lines.add(new TermLine("You may NOT redistribute, modify, or monetized it.", TEXT_COLOR, 12));
        lines.add(new TermLine("", TEXT_COLOR, 8));
        lines.add(new TermLine("Full license terms available at:", TEXT_COLOR, 12));
        lines.add(new TermLine("repo.example/horizonui", LINK_COLOR, 12, true, "https://repo.example/horizonui/LICENSE"));
        lines.add(new TermLine("", TEXT_COLOR, 8));
        lines.add(new TermLine("Not affiliated with Mojang AB, Microsoft or any third party.", 0xFF999999, 12));

        return lines;
    }

    /**
     * One row of the terms list; spacing is how far y advances after it, and url is read only when
     * isLink is true.
     */
    private static class TermLine {
        String text;
        int color;
        int spacing;
        boolean isLink;
        String url;

        TermLine(String text, int color, int spacing) {
            this(text, color, spacing, false, null);
        }

        TermLine(String text, int color, int spacing, boolean isLink, String url) {
            this.text = text;
            this.color = color;
            this.spacing = spacing;
            this.isLink = isLink;
            this.url = url;
        }
    }

    /**
     * Translating before scaling keeps x as the center. The width is measured unscaled and the
     * offset is applied in scaled space, so -textWidth / 2 still centers the title at 1.5 size.
     */
    private void drawCenteredScaledString(GuiGraphics graphics, int x, int y) {
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0);
        graphics.pose().scale(1.5f, 1.5f, 1.0f);

        int textWidth = this.font.width("Welcome to HorizonUI");
        graphics.drawString(this.font, "Welcome to HorizonUI", -textWidth / 2, 0, TITLE_COLOR);

        graphics.pose().popPose();
    }

    private void drawBorder(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + CARD_WIDTH, y + 1, CARD_BORDER_COLOR);
        graphics.fill(x, y + CARD_HEIGHT - 1, x + CARD_WIDTH, y + CARD_HEIGHT, CARD_BORDER_COLOR);
        graphics.fill(x, y, x + 1, y + CARD_HEIGHT, CARD_BORDER_COLOR);
        graphics.fill(x + CARD_WIDTH - 1, y, x + CARD_WIDTH, y + CARD_HEIGHT, CARD_BORDER_COLOR);
    }

    /**
     * The box spans textY to textY + 10 inclusive; integer halving of an odd width leaves the
     * right edge one pixel short.
     */
    private boolean isMouseOverText(double mouseX, double mouseY, int textX, int textY, String text) {
        int textWidth = this.font.width(text);
        int x1 = textX - textWidth / 2;
        int x2 = textX + textWidth / 2;
        int y2 = textY + 10;
        return mouseX >= x1 && mouseX <= x2 && mouseY >= textY && mouseY <= y2;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The URL is copied into a local so the callback keeps it even if hoveredLink changes. The
        // callback returns to this screen whether or not the link was opened, and returning true
        // keeps the click from reaching the buttons.
        if (hoveredLink != null) {
            String url = hoveredLink;
            Minecraft.getInstance().setScreen(
                    new ConfirmLinkScreen(
                            open -> {
                                if (open) {
                                    Util.getPlatform().openUri(url);
                                }
                                Minecraft.getInstance().setScreen(this);
                            },
                            url,
                            false
                    )
            );
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Left empty, and together with shouldCloseOnEsc returning false, this means the screen can be
     * left only through its buttons.
     */
    @Override
    public void onClose() {
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }


    @Override
    public void removed() {
        // Shuts down any active post effect when the screen is removed, so the blur does not carry
        // over to the next screen.
        super.removed();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.gameRenderer.currentEffect() != null) {
            minecraft.gameRenderer.shutdownEffect();
        }
    }
}
