/*
 * Checks the mod's title menu and agreement popup by driving the game through TestGame and finding
 * widgets by their shown text. Before each test the config file is rewritten with agreed=false and
 * reloaded, and the default background is selected, so the popup appears unless a test calls
 * setAgreed first. run copies whatever the commands print to standard output into out, where
 * opened addresses appear as "[URI]" lines. click presses the centre of the first widget whose
 * message matches. Decline and Exit Game are each checked to stop the game.
 */
package org.bridazo.horizonui.core.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.realmsclient.RealmsMainScreen;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.ModListScreen;

import org.bridazo.horizonui.TestGame;
import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.config.screen.ConfigScreen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TitleMenuTest {
    /**
     * Collects the captured output of every run call within one test; each test gets a new
     * instance, so it starts empty.
     */
    private final StringBuilder out = new StringBuilder();

    @BeforeEach
    void firstStart() throws Exception {
        Files.createDirectories(TestGame.GAME_DIR.resolve("config"));
        // Writes the file directly rather than through setters; load then makes the shared
        // instance see agreed=false.
        Files.writeString(TestGame.GAME_DIR.resolve("config/horizonui.properties"), "agreed=false\n");
        Config.getInstance().load();
        BackgroundBuilder.selectBackground("default");
    }

    /** Opens the game's title screen, which the mod's listener replaces. */
    private static void openTitle() {
        // Named in full because the mod's own TitleScreen in this package has the same simple
        // name.
        TestGame.MC.setScreen(new net.minecraft.client.gui.screens.TitleScreen());
    }

    private void run(String... lines) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on; the finally restores the old stream even if a command throws, and
        // whatever was captured is still appended.
        System.setOut(new PrintStream(buffer, true));
        try {
            TestGame.run(lines);
        } finally {
            System.setOut(old);
            out.append(buffer);
        }
    }

    private static AbstractWidget widget(String message) {
        // Yields null when no child shows that text, which click does not guard against.
        return TestGame.MC.screen.children().stream()
                .filter(w -> w.getMessage().getString().equals(message)).findFirst().orElse(null);
    }

    private void click(String message) throws Exception {
        AbstractWidget w = widget(message);
        run("click " + (w.getX() + w.getWidth() / 2) + " " + (w.getY() + w.getHeight() / 2));
    }

    @Test
    void loadingRegistersTheConfigScreenSuppliersAndListeners() throws Exception {
        assertEquals("neoforge", Constants.GAME_LOADER);
        assertEquals(ModList.get().getMods().size(), Constants.MOD_COUNT_SUPPLIER.getAsInt());
        assertInstanceOf(ModListScreen.class, Constants.MOD_SCREEN_SUPPLIER.getModListScreen(null));
        var mod = ModList.get().getModContainerById("horizonui").orElseThrow().getModInfo();
        assertInstanceOf(ConfigScreen.class, IConfigScreenFactory.getForMod(mod).orElseThrow().createScreen(TestGame.MC, null));
        openTitle();
        // Opening the game's title screen without agreement ends on the popup, so the listener has
        // replaced it.
        assertInstanceOf(AgreementPopupScreen.class, TestGame.MC.screen);
    }

    @Test
    void beforeAgreementTheMenuBuildsNothingAndDeclineQuits() throws Exception {
        TitleScreen menu = new TitleScreen();
        TestGame.MC.setScreen(menu);
        // Before agreement the menu adds no children at all, while the popup takes over the
        // screen.
        assertTrue(menu.children().isEmpty());
        assertInstanceOf(AgreementPopupScreen.class, TestGame.MC.screen);

        click("Decline");
        assertFalse(TestGame.MC.isRunning());
    }

    @Test
    void agreeingIsRememberedAndTheLicenceLinkAsksFirst() throws Exception {
        openTitle();
        // After 20 frames, the area where the card's title is drawn must contain bright pixels.
        assertTrue(hasText(TestGame.run("frames 20"), 337, 90, 517, 105), "the card's title shows over the dimmed menu");
        // The licence link opens a confirmation first; only after Yes is the address printed and
        // the popup shown again.
        run("click 427 200");
        assertInstanceOf(ConfirmLinkScreen.class, TestGame.MC.screen);
        click("Yes");
        assertTrue(out.toString().contains("[URI] https://repo.example/horizonui/LICENSE"));
        assertInstanceOf(AgreementPopupScreen.class, TestGame.MC.screen);

        click("I Agree");
        assertInstanceOf(TitleScreen.class, TestGame.MC.screen);
        // Agreeing writes agreed=true to the file; after reloading and reopening, the mod's menu
        // comes up with no popup.
        assertTrue(Files.readString(TestGame.GAME_DIR.resolve("config/horizonui.properties")).contains("agreed=true"));
        Config.getInstance().load();
        openTitle();
        assertInstanceOf(TitleScreen.class, TestGame.MC.screen);
    }

    @Test
    void menuButtonsOpenTheirScreensAndAddresses() throws Exception {
        Config.getInstance().setAgreed();
        openTitle();
        Class<?>[] opened = {SelectWorldScreen.class, JoinMultiplayerScreen.class, RealmsMainScreen.class, OptionsScreen.class};
        String[] buttons = {"Play", "Multiplayer", "Realms", "Options"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertInstanceOf(opened[i], TestGame.MC.screen);
            // Escape from each opened screen must lead back to the mod's menu.
            run("key 256");
            assertInstanceOf(TitleScreen.class, TestGame.MC.screen);
        }

        click("Mods");
        assertInstanceOf(ModListScreen.class, TestGame.MC.screen);
        // The mod's position among the loaded mods gives its row in the mod list, 14 pixels apart
        // from y 42.
        int row = ModList.get().getMods().indexOf(ModList.get().getModContainerById("horizonui").orElseThrow().getModInfo());
        run("click 50 " + (42 + row * 14));
        click("Config");
        assertInstanceOf(ConfigScreen.class, TestGame.MC.screen);
        run("key 256");
        click("Done");
        assertInstanceOf(TitleScreen.class, TestGame.MC.screen);

        click("Support the project");
        click("Join the Discord");
        click("Send feedback");
        // The three addresses must be printed one after another in click order.
        assertTrue(out.toString().contains("[URI] https://donate.example/project\n[URI] https://chat.example/invite\n[URI] https://issues.example/project/issues"));

        AbstractWidget support = widget("Support the project");
        BufferedImage hovered = TestGame.run("move " + (support.getX() + 2) + " " + (support.getY() + 2));
        // Hovering near the button's top-left corner shows a tooltip; the pixel 14 right of the
        // button's left edge and 10 above its top, but no higher than y 2, must be the border
        // colour.
        assertEquals(0xFF2A0A5A, hovered.getRGB(support.getX() + 14, Math.max(2, support.getY() - 10)), "tooltip border");

        click("Exit Game");
        assertFalse(TestGame.MC.isRunning());
    }

    @Test
    void replayButtonAndExtensionBadgeOnlyWhenActive() throws Exception {
        Config.getInstance().setAgreed();
        openTitle();
        assertEquals(null, widget("Replay Viewer"));
        assertEquals(null, widget("Extension Active: sky"));

        // Registering a container with id replaymod brings the replay button, and selecting a
        // non-default background adds the badge naming it.
        ModList.get().add(new ModContainer("replaymod", "Replay Mod"));
        BackgroundBuilder.selectBackground("sky");
        openTitle();
        assertTrue(widget("Replay Viewer") != null && widget("Extension Active: sky") != null);
        BackgroundBuilder.selectBackground("default");
    }

    @Test
    void cleanModeSendsEverythingButItsButtonAwayAndBack() throws Exception {
        Config.getInstance().setAgreed();
        openTitle();
        BufferedImage normal = TestGame.run("frames 20");
        TitleScreen menu = (TitleScreen) TestGame.MC.screen;

        click("Clean mode");
        // Resizing rebuilds the layout; the checks below show that clean mode survives the
        // rebuild.
        menu.resize(TestGame.MC, 854, 480);
        BufferedImage clean = TestGame.run("frames 20");
        assertTrue(normal.getRGB(0, 240) != clean.getRGB(0, 240), "the gradient fades");
        // In clean mode the left edge has the same colour as the middle of the screen, so no
        // gradient remains.
        assertEquals(clean.getRGB(600, 240), clean.getRGB(0, 240));
        assertTrue(hasText(normal, 10, 455, 170, 480) && !hasText(clean, 10, 455, 170, 480), "the version text fades");
        click("Play");
        // While in clean mode, Play does nothing and the menu stays open.
        assertEquals(menu, TestGame.MC.screen);

        click("Clean mode");
        // Pressing Clean mode again restores the gradient, and Play then opens world selection.
        assertEquals(normal.getRGB(0, 240), TestGame.run("frames 20").getRGB(0, 240));
        click("Play");
        assertInstanceOf(SelectWorldScreen.class, TestGame.MC.screen);
    }

    /** Whether the area has any bright pixel, such as white text. */
    private static boolean hasText(BufferedImage frame, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                if ((frame.getRGB(x, y) & 0xFF) > 0xC0) return true;
        return false;
    }
}
