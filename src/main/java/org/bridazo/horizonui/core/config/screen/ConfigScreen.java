/*
 * Builds a settings screen with a left navigation bar of three tabs: background choice, background
 * frame rate and auto-updater toggle. Edits are held in fields and only reach Config when Apply is
 * pressed, which saves and returns to the parent screen; Back and Escape return without writing
 * anything. render draws the frame, then the active tab's panel. The mouse handlers hit-test by
 * recomputing the same coordinates that render uses, so any layout change must be made in both
 * places. mouseMoved stores hover state that the next render reads.
 */
package org.bridazo.horizonui.core.config.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;
import org.bridazo.horizonui.core.background.BackgroundRenderer;
import org.bridazo.horizonui.core.background.cache.BackgroundCache;
import org.bridazo.horizonui.core.config.Config;

public class ConfigScreen extends Screen {
    private static final int NAVBAR_WIDTH   = 110;
    private static final int HEADER_HEIGHT  = 30;
    private static final int PADDING        = 12;
    private static final int ITEM_HEIGHT    = 22;
    private static final int SECTION_GAP    = 6;
    /**
     * Number of background rows drawn at once; bgScrollOffset picks which window of the list they
     * show.
     */
    private static final int BG_LIST_VISIBLE = 6;

    /**
     * Tab ids double as indexes into TAB_LABELS and as the slot number passed to navTabY, so their
     * order must match the labels.
     */
    private static final int TAB_BACKGROUND  = 0;
    private static final int TAB_PERFORMANCE = 1;
    private static final int TAB_UPDATER     = 2;

    private static final String[] TAB_LABELS = { "Background", "Performance", "Updater" };

    private final Screen parent;
    private int activeTab = TAB_BACKGROUND;

    private String  txtAutoUpdater;
    private String txtAutoUpdaterOn;
    private String txtAutoUpdaterOff;
    private String txtAutoUpdaterDesc;

    /**
     * Starts empty so init can tell a first call from a resize; after loading it always holds at
     * least "default".
     */
    private List<String> backgrounds = new ArrayList<>();
    /**
     * selectedBgIndex is an absolute list index, bgScrollOffset the list index of the first
     * visible row.
     */
    private int selectedBgIndex = 0;
    private int bgScrollOffset  = 0;

    /**
     * Slider and keyboard keep this within 1 to 60; presets set exact values.
     */
    private int     fpsValue;
    /**
     * Set by a press on the slider, cleared by any mouse release.
     */
    private boolean draggingFps  = false;

    private boolean autoUpdater;

    /**
     * -1 means nothing hovered; hoveredBgItem holds the visible row number, not the list index.
     */
    private int  hoveredNavTab  = -1;
    private int  hoveredBgItem  = -1;
    private boolean hoverApply = false;
    private boolean hoverBack = false;
    private boolean hoverUpdaterToggle = false;

    private static final Minecraft MC = Minecraft.getInstance();

    public ConfigScreen(Screen parent) {
        super(Component.literal("HorizonUI Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again on resize; the edits not yet applied are kept then.
        if (backgrounds.isEmpty()) {
            // Runs once per screen instance, because loadBackgrounds never returns an empty list.
            backgrounds       = loadBackgrounds();
            fpsValue          = Config.getInstance().getBackgroundFrame();
            autoUpdater       = Config.getInstance().getAutoUpdater();
            String currentBg  = Config.getInstance().getBackground();
            // indexOf gives -1 when the saved name is no longer available, which clamps to 0, the
            // "default" entry.
            selectedBgIndex   = Math.max(0, backgrounds.indexOf(currentBg));
        }
        // Scrolls the list so the selected row is on screen, e.g. index 8 with offset 0 moves the
        // offset to 3, showing rows 3 to 8.
        ensureBgVisible(selectedBgIndex);

        // Translated labels are resolved on every init, not only the first.
        txtAutoUpdater = Component.translatable("horizonui.config.autoupdater").getString();
        txtAutoUpdaterOn = Component.translatable("horizonui.config.autoupdater.on").getString();
        txtAutoUpdaterOff = Component.translatable("horizonui.config.autoupdater.off").getString();
        txtAutoUpdaterDesc = Component.translatable("horizonui.config.autoupdater.description").getString();
    }

    /**
     * Puts "default" first and drops any other entry equal to it ignoring case; other names keep
     * the order from BackgroundRenderer.
     */
    private List<String> loadBackgrounds() {
        List<String> list = new ArrayList<>();
        list.add("default");
        for (String name : BackgroundRenderer.getAvailableBackgrounds()) {
            if (!name.equalsIgnoreCase("default")) list.add(name);
        }
        return list;
    }

    /**
     * Moves the window only as far as needed: up to the index when it lies above, or so the index
     * becomes the last visible row when it lies below.
     */
    private void ensureBgVisible(int index) {
        if (index < bgScrollOffset) bgScrollOffset = index;
        if (index >= bgScrollOffset + BG_LIST_VISIBLE)
            bgScrollOffset = index - BG_LIST_VISIBLE + 1;
    }

    private int contentX()  { return NAVBAR_WIDTH; }
    private int contentW()  { return this.width - NAVBAR_WIDTH; }
    /**
     * Evaluates to 30 + 6 + 6 = 42, the top of every tab panel.
     */
    private int contentStartY() { return HEADER_HEIGHT + SECTION_GAP + 6; }

    /**
     * Repeats the steps in renderPerformanceTab (label line + 8, fps text line + 8); mouseClicked
     * relies on this to hit the drawn slider.
     */
    private int getPerformanceSliderY() {
        return contentStartY() + font.lineHeight + 8 + font.lineHeight + 8;
    }

    /**
     * Matches the cy += ITEM_HEIGHT + 2 step that places the preset buttons in
     * renderPerformanceTab.
     */
    private int getPerformancePresetY() {
        return getPerformanceSliderY() + ITEM_HEIGHT + 2;
    }

    /**
     * Tabs are 28 px apart: y = 36, 64 and 92 for tabs 0, 1 and 2.
     */
    private int navTabY(int tab) { return HEADER_HEIGHT + SECTION_GAP + tab * (ITEM_HEIGHT + 6); }

    /**
     * Slider spans the content width minus padding, capped at 200 px.
     */
    private int sliderWidth() { return Math.min(contentW() - PADDING * 2, 200); }

    private int applyX() { return contentX() + PADDING; }
    /**
     * Apply sits at the bottom-left of the content area; Back shares its row and width, 6 px to
     * its right.
     */
    private int applyY() { return this.height - PADDING - ITEM_HEIGHT; }
    private int applyW() { return 80; }
    private int backX()  { return applyX() + applyW() + 6; }

    @Override
    public void render(@NotNull GuiGraphics g, int mx, int my, float pt) {
        // renderBackground is overridden below to draw nothing, so the opaque fill that follows
        // forms the whole backdrop.
        renderBackground(g, mx, my, pt);

        g.fill(0, 0, this.width, this.height, 0xFF0D0D0F);

        g.fill(0, 0, NAVBAR_WIDTH, this.height, 0xFF141416);
        g.fill(NAVBAR_WIDTH - 1, 0, NAVBAR_WIDTH, this.height, 0xFF2A2A2E);

        g.fill(0, 0, this.width, HEADER_HEIGHT, 0xFF101012);
        g.fill(0, HEADER_HEIGHT - 1, this.width, HEADER_HEIGHT, 0xFF2A2A2E);

        g.drawString(font, "HorizonUI", PADDING, (HEADER_HEIGHT - font.lineHeight) / 2, 0xFFFFFFFF);

        String ver = "v1.0.0 beta.6";
        int verW = font.width(ver);
        drawSmallString(g, ver, this.width - verW - PADDING, 12, 0xFF555560);

        for (int i = 0; i < TAB_LABELS.length; i++) {
            int ty = navTabY(i);
            boolean active  = i == activeTab;
            boolean hovered = i == hoveredNavTab;

            if (active) {
                g.fill(0, ty, 2, ty + ITEM_HEIGHT, 0xFF7B9FFF);
                g.fill(2, ty, NAVBAR_WIDTH - 1, ty + ITEM_HEIGHT, 0xFF1E1E28);
            } else if (hovered) {
                g.fill(0, ty, NAVBAR_WIDTH - 1, ty + ITEM_HEIGHT, 0xFF191921);
            }

            int textColor = active ? 0xFFDDDDFF : hovered ? 0xFFAAAAAA : 0xFF666672;
            g.drawString(font, TAB_LABELS[i], 8 + 10, ty + (ITEM_HEIGHT - font.lineHeight) / 2, textColor);
        }

        // No default branch, so an unknown tab id draws only the frame and buttons.
        switch (activeTab) {
            case TAB_BACKGROUND  -> renderBackgroundTab(g, mx, my);
            case TAB_PERFORMANCE -> renderPerformanceTab(g, mx, my);
            case TAB_UPDATER     -> renderUpdaterTab(g, mx, my);
        }

        int ay = applyY();
        int applyBg = hoverApply ? 0xFF4A6ADA : 0xFF303048;
        g.fill(applyX(), ay, applyX() + applyW(), ay + ITEM_HEIGHT, applyBg);
        centerString(g, "Apply", applyX(), ay, applyW(), 0xFFEEEEFF);

        int backBg = hoverBack ? 0xFF333340 : 0xFF222228;
        g.fill(backX(), ay, backX() + applyW(), ay + ITEM_HEIGHT, backBg);
        centerString(g, "Back", backX(), ay, applyW(), 0xFF888899);
    }

    private void renderBackgroundTab(GuiGraphics g, int mx, int my) {
        int cx = contentX() + PADDING;
        int cy = contentStartY();

        drawLabel(g, "Active Background", cx, cy);
        cy += font.lineHeight + SECTION_GAP;

        if (backgrounds.isEmpty()) {
            g.drawString(font, "No backgrounds found.", cx, cy, 0xFF555566);
            return;
        }

        // Draws list entries bgScrollOffset to bgScrollOffset + 5, stopping early when the list
        // runs out.
        for (int vi = 0; vi < BG_LIST_VISIBLE; vi++) {
            int di = vi + bgScrollOffset;
            if (di >= backgrounds.size()) break;

            String name = backgrounds.get(di);
            int iy = cy + vi * (ITEM_HEIGHT + 3);
            boolean sel = di  == selectedBgIndex;
            // Hover compares the visible row number vi, matching what mouseMoved stores.
            boolean hov = vi  == hoveredBgItem;

            int rowBg    = sel ? 0xFF252535 : hov ? 0xFF1A1A24 : 0xFF161618;
            g.fill(cx, iy, cx + contentW() - PADDING * 2, iy + ITEM_HEIGHT, rowBg);

            if (sel) g.fill(cx, iy, cx + 2, iy + ITEM_HEIGHT, 0xFF7B9FFF);

            // A thumbnail appears only when both the location and its registered texture exist; it
            // is scaled into a 28x16 box.
            ResourceLocation thumbLoc = BackgroundRenderer.getThumbnailLoc(name);
            if (thumbLoc != null) {
                ResourceLocation tex = BackgroundCache.getRegisterTexture(thumbLoc);
                if (tex != null) {
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                    g.blit(tex, cx + 4, iy + 3, 0f, 0f, 28, 16, 28, 16);
                }
            }

            if (di < backgrounds.size() && BackgroundRenderer.isGifBackground(name)) {
                drawSmallString(g, "GIF", cx + 34, iy + ITEM_HEIGHT - font.lineHeight, 0xFF7B9FFF);
            }

            int nameColor = sel ? 0xFFDDDDFF : hov ? 0xFFAAAAAA : 0xFF777788;
            g.drawString(font, formatName(name), cx + 38, iy + (ITEM_HEIGHT - font.lineHeight) / 2, nameColor);
        }

        if (backgrounds.size() > BG_LIST_VISIBLE) {
            int total = backgrounds.size();
            // Shows the visible range, e.g. offset 3 with 10 backgrounds gives "4–9 / 10".
            drawSmallString(g,bgScrollOffset + 1 + "\u2013" + Math.min(bgScrollOffset + BG_LIST_VISIBLE, total) + " / " + total, cx, cy + BG_LIST_VISIBLE * (ITEM_HEIGHT + 3) + 2, 0xFF444455);
        }
    }

    private void renderPerformanceTab(GuiGraphics g, int mx, int my) {
        int cx = contentX() + PADDING;
        int cy = contentStartY();

        drawLabel(g, "Background FPS", cx, cy);
        cy += font.lineHeight + 8;

        // Colour bands: up to 10 fps green, up to 30 yellow, above that orange.
        int fpsColor = fpsValue <= 10 ? 0xFF88FF99 : fpsValue <= 30 ? 0xFFFFDD88 : 0xFFFF9966;
        g.drawString(font, fpsValue + " fps", cx, cy, fpsColor);
        cy += font.lineHeight + 8;

        int sw = sliderWidth();
        int sy = cy;
        g.fill(cx, sy + 4, cx + sw, sy + 8, 0xFF252530);
        // Maps 1..60 onto 0..sw, e.g. 30 fps on a 200 px track gives (29 / 59) * 200 = 98 px.
        int fillW = (int)(((fpsValue - 1) / 59f) * sw);
        g.fill(cx, sy + 4, cx + fillW, sy + 8, 0xFF4A6ADA);
        int thumbX = cx + fillW;
        // Thumb counts as hovered within 4 px either side of its centre, over the 16 px track
        // height.
        boolean thumbHov = mx >= thumbX - 4 && mx <= thumbX + 4 && my >= sy && my <= sy + 16;
        int thumbColor = draggingFps || thumbHov ? 0xFFAEBEFF : 0xFF7B9FFF;
        g.fill(thumbX - 3, sy, thumbX + 3, sy + 16, thumbColor);
        cy += ITEM_HEIGHT + 2;

        // Must match the presets array in mouseClicked; a button is highlighted only when fpsValue
        // equals its value exactly.
        int[] presets = { 20, 30, 60 };
        String[] labels  = { "Low (20)", "Medium (30)", "High (60)" };
        int bw = 68; int bx = cx;
        for (int i = 0; i < presets.length; i++) {
            boolean sel = fpsValue == presets[i];
            g.fill(bx, cy, bx + bw, cy + ITEM_HEIGHT, sel ? 0xFF303048 : 0xFF1A1A22);
            centerString(g, labels[i], bx, cy, bw, sel ? 0xFFDDDDFF : 0xFF666677);
            bx += bw + 4;
        }

        cy += ITEM_HEIGHT + 16;
        drawLabel(g, "Keyboard: [ \u2212 ]  [ + ] to adjust", cx, cy);
        drawSmallString(g, "Lower FPS reduces CPU/GPU load on the menu screen.", cx, cy + font.lineHeight + 4, 0xFF444455);
    }

    private void renderUpdaterTab(GuiGraphics g, int mx, int my) {
        int cx = contentX() + PADDING;
        int cy = contentStartY();

        drawLabel(g, txtAutoUpdater, cx, cy);
        cy += font.lineHeight + 8;

        int tw = 44; int th = 18;
        boolean hov = hoverUpdaterToggle;
        // Blue shades when on, grey when off, each a little lighter under the mouse.
        int toggleBg = autoUpdater ? (hov ? 0xFF4060CC : 0xFF3A56C0) : (hov ? 0xFF2A2A38 : 0xFF222230);
        g.fill(cx, cy, cx + tw, cy + th, toggleBg);
        // Knob sits at x offset 30 (44 - 14) when on and 2 when off.
        int thumbOff = autoUpdater ? tw - 14 : 2;
        g.fill(cx + thumbOff, cy + 2, cx + thumbOff + 12, cy + th - 2, autoUpdater ? 0xFFAEBEFF : 0xFF555566);
        String stateLabel = autoUpdater ? txtAutoUpdaterOn : txtAutoUpdaterOff;
        g.drawString(font, stateLabel, cx + tw + 8, cy + (th - font.lineHeight) / 2, autoUpdater ? 0xFF88AAFF : 0xFF555566);

        cy += th + 16;
        drawSmallString(g, txtAutoUpdaterDesc, cx, cy, 0xFF444455);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        // Coordinates are truncated to whole pixels for the hit tests below.
        int imx = (int) mx, imy = (int) my;

        // Nav tabs are tested first and consume the click, so they win over any overlapping area.
        for (int i = 0; i < TAB_LABELS.length; i++) {
            int ty = navTabY(i);
            if (imx >= 0 && imx < NAVBAR_WIDTH && imy >= ty && imy < ty + ITEM_HEIGHT) {
                activeTab = i; return true;
            }
        }

        int ay = applyY();
        if (imx >= applyX() && imx < applyX() + applyW() && imy >= ay && imy < ay + ITEM_HEIGHT) {
            applyAndClose(); return true;
        }
        if (imx >= backX() && imx  < backX() + applyW() && imy >= ay && imy < ay + ITEM_HEIGHT) {
            MC.setScreen(parent); return true;
        }

        // Rows start one label line plus SECTION_GAP below the panel top, as in
        // renderBackgroundTab.
        if (activeTab == TAB_BACKGROUND) {
            int cx = contentX() + PADDING;
            int cy = contentStartY() + font.lineHeight + SECTION_GAP;
            for (int vi = 0; vi < BG_LIST_VISIBLE; vi++) {
                int di = vi + bgScrollOffset;
                if (di >= backgrounds.size()) break;
                int iy = cy + vi * (ITEM_HEIGHT + 3);
                if (imx >= cx && imx < cx + contentW() - PADDING * 2 && imy >= iy && imy < iy + ITEM_HEIGHT) {
                    // Stores the absolute index so the selection survives scrolling.
                    selectedBgIndex = di; return true;
                }
            }
        }

        if (activeTab == TAB_PERFORMANCE) {
            int cx = contentX() + PADDING;
            int sw = sliderWidth();

            int sy = getPerformanceSliderY();
            // Press anywhere on the 16 px tall track, ends inclusive, jumps the value to that
            // point and starts a drag.
            if (imy >= sy && imy <= sy + 16 && imx >= cx && imx <= cx + sw) {
                draggingFps = true;
                fpsValue = sliderValueFromX(imx);
                return true;
            }

            int pcy = getPerformancePresetY();
            int[] presets = { 20, 30, 60 };
            int bw = 68; int bx = cx;
            // Buttons are 68 px wide with 4 px gaps, at cx, cx + 72 and cx + 144.
            for (int preset : presets) {
                if (imx >= bx && imx < bx + bw && imy >= pcy && imy < pcy + ITEM_HEIGHT) {
                    fpsValue = preset; return true;
                }
                bx += bw + 4;
            }
        }

        if (activeTab == TAB_UPDATER) {
            int cx = contentX() + PADDING;
            // Toggle is the 44x18 box drawn by renderUpdaterTab, one label line plus 8 px below
            // the panel top.
            int cy = contentStartY() + font.lineHeight + 8;
            if (imx >= cx && imx < cx + 44 && imy >= cy && imy < cy + 18) {
                autoUpdater = !autoUpdater; return true;
            }
        }

        return super.mouseClicked(mx, my, btn);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int btn) {
        // Ends a drag on release of any button, wherever the pointer is.
        draggingFps = false;
        return super.mouseReleased(mx, my, btn);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int btn, double dx, double dy) {
        // The pointer may leave the track while dragging; sliderValueFromX clamps the result.
        if (draggingFps && activeTab == TAB_PERFORMANCE) {
            fpsValue = sliderValueFromX((int) mx);
            return true;
        }
        return super.mouseDragged(mx, my, btn, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hScroll, double vScroll) {
        // Scrolling anywhere right of the navbar moves the list. Down steps forward up to size − 6
        // (4 for 10 entries); up or a zero delta steps back to no less than 0.
        if (activeTab == TAB_BACKGROUND && (int) mx > NAVBAR_WIDTH) {
            if (vScroll < 0) bgScrollOffset = Math.min(bgScrollOffset + 1, Math.max(0, backgrounds.size() - BG_LIST_VISIBLE));
            else bgScrollOffset = Math.max(bgScrollOffset - 1, 0);
            return true;
        }
        return super.mouseScrolled(mx, my, hScroll, vScroll);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape discards unapplied edits, like Back.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { MC.setScreen(parent); return true; }

        if (activeTab == TAB_PERFORMANCE) {
            if (keyCode == GLFW.GLFW_KEY_MINUS || keyCode == GLFW.GLFW_KEY_KP_SUBTRACT  || keyCode == GLFW.GLFW_KEY_LEFT) {
                // Each press moves one step, clamped to 1 at the bottom and 60 at the top.
                fpsValue = Math.max(1, fpsValue - 1); return true;
            }
            if (keyCode == GLFW.GLFW_KEY_EQUAL || keyCode == 521 || keyCode == GLFW.GLFW_KEY_KP_ADD || keyCode == GLFW.GLFW_KEY_RIGHT) {
                fpsValue = Math.min(60, fpsValue + 1); return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {}

    /**
     * Recomputes all hover flags on every move from the same geometry used in render; the values
     * are only read on the next frame.
     */
    public void mouseMoved(double mx, double my) {
        int imx = (int) mx;
        int imy = (int) my;

        hoveredNavTab = -1;
        for (int i = 0; i < TAB_LABELS.length; i++) {
            int ty = navTabY(i);
            if (imx >= 0 && imx < NAVBAR_WIDTH && imy >= ty && imy < ty + ITEM_HEIGHT) {
                hoveredNavTab = i;
            }
        }

        hoveredBgItem = -1;
        // Hover is tested on all six row slots, even past the list end; render ignores slots it
        // does not draw.
        if (activeTab == TAB_BACKGROUND) {
            int cx = contentX() + PADDING;
            int cy = contentStartY() + font.lineHeight + SECTION_GAP;
            for (int vi = 0; vi < BG_LIST_VISIBLE; vi++) {
                int iy = cy + vi * (ITEM_HEIGHT + 3);
                if (imx >= cx && imx < cx + contentW() - PADDING * 2 && imy >= iy && imy < iy + ITEM_HEIGHT) {
                    hoveredBgItem = vi;
                }
            }
        }

        int ay = applyY();
        hoverApply = imx >= applyX() && imx < applyX() + applyW() && imy >= ay && imy < ay + ITEM_HEIGHT;
        hoverBack  = imx >= backX() && imx < backX() + applyW() && imy >= ay && imy < ay + ITEM_HEIGHT;

        if (activeTab == TAB_UPDATER) {
            int cx = contentX() + PADDING;
            int cy = contentStartY() + font.lineHeight + 8;
            hoverUpdaterToggle = imx >= cx && imx < cx + 44 && imy     >= cy && imy < cy + 18;
        } else {
            hoverUpdaterToggle = false;
        }
    }

    /**
     * All three values are written before save, then the parent screen is restored; an empty list
     * leaves the background setting untouched.
     */
    private void applyAndClose() {
        if (!backgrounds.isEmpty()) {
            Config.getInstance().setBackground(backgrounds.get(selectedBgIndex));
        }
        Config.getInstance().setBackgroundFrame(fpsValue);
        Config.getInstance().setAutoUpdater(autoUpdater);
        Config.getInstance().save();
        MC.setScreen(parent);
    }

    private void drawLabel(GuiGraphics g, String text, int x, int y) {
        g.drawString(font, text, x, y, 0xFF9999BB);
    }

    /**
     * Scales the pose by 0.75 and divides the coordinates by 0.75 so the smaller text still starts
     * near (x, y) on screen; push and pop restore the transform for later drawing.
     */
    private void drawSmallString(GuiGraphics g, String text, int x, int y, int color) {
        g.pose().pushPose();
        g.pose().scale(0.75f, 0.75f, 1f);
        g.drawString(font, text, (int)(x / 0.75f), (int)(y / 0.75f), color);
        g.pose().popPose();
    }

    /**
     * Centres horizontally within w and vertically within an ITEM_HEIGHT box, so it suits buttons
     * of that height.
     */
    private void centerString(GuiGraphics g, String text, int x, int y, int w, int color) {
        int tw = font.width(text);
        g.drawString(font, text, x + (w - tw) / 2, y + (ITEM_HEIGHT - font.lineHeight) / 2, color);
    }

    /**
     * Turns underscores and hyphens into spaces and capitalises the first character, e.g.
     * "night_sky-2" becomes "Night sky 2"; null or empty is returned as given.
     */
    private String formatName(String raw) {
        if (raw == null || raw.isEmpty()) return raw;
        String s = raw.replace("_", " ").replace("-", " ");
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Converts a pointer x to a value in 1..60: t = (mx − cx) / sw clamped to 0..1, then round(1 +
     * 59t). With cx = 122, sw = 200 and mx = 222, t = 0.5 gives round(30.5) = 31.
     */
    private int sliderValueFromX(int mx) {
        int cx = contentX() + PADDING;
        int sw = sliderWidth();
        float t = Math.max(0, Math.min(1, (float)(mx - cx) / sw));
        return Math.round(1 + t * 59);
    }
}
