/*
 * Drives the config screen through simulated clicks, keys, scrolls and drags passed to
 * TestGame.run. It reads the results either from pixels of the rendered frame or from the
 * properties file written on Apply. Before all tests, pack writes a resource pack of seven
 * one-pixel backgrounds, each a distinct solid colour, so a list row can be identified by its
 * thumbnail colour. The default background's colour is read the same way from the mod's image.
 * Before each test and after all of them, settings restores the shared config to default, frame
 * 20, updater off and agreed, so every test starts from a known saved file.
 */
package org.bridazo.horizonui.core.config.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ModListScreen;

import org.bridazo.horizonui.TestGame;
import org.bridazo.horizonui.core.background.BackgroundRenderer;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.gui.screens.TitleScreen;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The config screen by clicks and keys (854x480): rows at y 57 + 25i, tabs y 36/64/92, slider x 122..322 y 76..92,
 * presets y 100..122 from x 122/194/266, updater toggle x 122..166 y 59..77, Apply x 122..202, Back x 208..288.
 */
class ConfigScreenTest {
    private static final Path PACK = TestGame.GAME_DIR.resolve("resourcepacks/cfgtest");
    private static final Path FILE = TestGame.GAME_DIR.resolve("config/horizonui.properties");
    /** Pack backgrounds by their solid colour; the last is a GIF. */
    private static final Map<Integer, String> PACK_BGS = new LinkedHashMap<>();
    /**
     * ARGB of the default thumbnail's top-left pixel, filled in by pack.
     */
    private static int defaultColour;

    @BeforeAll
    static void pack() throws Exception {
        // The name starting with "gif" is written as anim.gif and the rest as 1.png, each in a
        // folder named after its background.
        String[] names = {"alpine", "bay", "canyon", "delta", "estuary", "fjord", "gifwave"};
        int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF, 0xFFFF6600};
        for (int i = 0; i < names.length; i++) {
            Path dir = Files.createDirectories(PACK.resolve("assets/horizonui/background/" + names[i]));
            // TYPE_INT_RGB stores no alpha, but getRGB reports alpha FF, so the colours here
            // already carry FF and match the PACK_BGS keys.
            BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, colours[i]);
            boolean gif = names[i].startsWith("gif");
            ImageIO.write(img, gif ? "gif" : "png", dir.resolve(gif ? "anim.gif" : "1.png").toFile());
            PACK_BGS.put(colours[i], names[i]);
        }
        try (var in = ConfigScreenTest.class.getResourceAsStream("/assets/horizonui/background/default/default.png")) {
            // ORing in FF000000 forces full alpha so the value can equal a rendered pixel read
            // with alpha FF.
            defaultColour = ImageIO.read(in).getRGB(0, 0) | 0xFF000000;
        }
    }

    @AfterAll
    static void removePack() throws Exception {
        settings();
        try (Stream<Path> files = Files.walk(PACK)) {
            // Reverse order puts children before their parents, so each folder is already empty
            // when it is deleted.
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    @BeforeEach
    void reset() {
        settings();
    }

    static void settings() {
        Config config = Config.getInstance();
        config.setBackground("default");
        config.setBackgroundFrame(20);
        config.setAutoUpdater(false);
        config.setAgreed(); // saves
    }

    @Test
    void listShowsDefaultFirstThenPackBackgroundsAndScrollsPastSixRows() throws Exception {
        TestGame.MC.setScreen(new ConfigScreen(new ModListScreen(null)));
        // One default row plus every available background other than "default"; the pack adds
        // seven, and any others present are counted too.
        int size = 1 + (int) Stream.of(BackgroundRenderer.getAvailableBackgrounds()).filter(n -> !n.equals("default")).count();
        List<Integer> top = rows(), shown = new ArrayList<>(top), last = top;
        // With six rows visible, size - 6 notches reach the last row; e.g. 8 rows need 2 notches.
        // After each notch the old rows 1 to 5 must reappear as rows 0 to 4, and the new bottom
        // row is recorded, so shown ends up holding every row once.
        for (int i = 0; i < size - 6; i++) { // each notch down moves the window one row
            TestGame.run("scroll 500 200 -1");
            List<Integer> now = rows();
            assertEquals(last.subList(1, 6), now.subList(0, 5));
            shown.add(now.get(5));
            last = now;
        }
        // One more notch past the end must leave the window unchanged.
        TestGame.run("scroll 500 200 -1");
        assertEquals(last, rows(), "scrolling stops at the last row");
        assertEquals(defaultColour, (int) shown.get(0), "default comes first");
        // Each pack colour must appear exactly once in the scrolled list; the background's name is
        // the failure message.
        for (int colour : PACK_BGS.keySet()) assertEquals(1, shown.stream().filter(c -> c == colour).count(), PACK_BGS.get(colour));
        // size notches up is at least the number of rows scrolled down, so the window is back at
        // the top.
        for (int i = 0; i < size; i++) TestGame.run("scroll 500 200 1");
        assertEquals(top, rows(), "scrolling up returns to the top");
        assertTrue(BackgroundRenderer.isGifBackground("gifwave")); // marked GIF
        assertFalse(BackgroundRenderer.isGifBackground("alpine") || BackgroundRenderer.isGifBackground("default"));
    }

    @Test
    void choicesMadeFromTheModListAreAppliedToTheConfigFile() throws Exception {
        TestGame.MC.setScreen(new TitleScreen());
        TestGame.run("frames 20", "click 70 285"); // Mods
        Screen modList = assertInstanceOf(ModListScreen.class, TestGame.MC.screen);
        // The mod list shows mods in ModList order, 14 pixels per row from about y 44, so the
        // index gives the row to click.
        int row = ModList.get().getMods().stream().map(m -> m.getModId()).toList().indexOf("horizonui");
        TestGame.run("click 60 " + (44 + row * 14), "click 60 460"); // select horizonui, Config
        assertInstanceOf(ConfigScreen.class, TestGame.MC.screen);

        for (int i = 0; i < 10; i++) TestGame.run("scroll 500 200 -1");
        List<Integer> bottom = rows();
        // Starting from the bottom visible row, walks up to the nearest row whose colour belongs
        // to a pack background, skipping rows that came from elsewhere.
        int vi = 5;
        while (vi > 0 && !PACK_BGS.containsKey(bottom.get(vi))) vi--;
        String chosen = PACK_BGS.get(bottom.get(vi));
        // Clicks that row at the same y offset of 11 that rows() samples.
        TestGame.run("click 400 " + (57 + vi * 25 + 11));
        TestGame.run("click 55 75", // Performance
                "click 222 84", "drag 700 84", "key 262", "key 262", "key 45", // 31, 60 (clamped), 60, 60, 59
                "release 700 84", "drag 122 84", // after release a drag no longer moves it
                "click 55 103", "click 144 68", // Updater: on
                "click 162 457"); // Apply
        // Apply must return to the mod list the config screen was opened from.
        assertSame(modList, TestGame.MC.screen);
        Properties saved = saved();
        assertEquals(chosen, saved.getProperty("background"));
        assertEquals("59", saved.getProperty("backgroundFrame"));
        assertEquals("true", saved.getProperty("autoUpdater"));
    }

    @Test
    void fpsControlsStayWithinOneToSixty() throws Exception {
        // x 222 is halfway along the 122..322 track, and the expected 31 is the midpoint of 1..60
        // (30.5) rounded up.
        assertEquals(31, fpsAfter("click 222 84", "release 222 84")); // middle of the slider
        assertEquals(20, fpsAfter("click 156 111")); // Low
        // Low sets 20; Medium followed by one left arrow gives 29, so Medium sets 30.
        assertEquals(29, fpsAfter("click 228 111", "key 263")); // Medium, left
        assertEquals(60, fpsAfter("click 300 111", "key 262", "key 61", "key 334")); // High, right, =, keypad +
        assertEquals(1, fpsAfter("click 122 84", "key 45", "key 333", "key 263")); // left end, -, keypad -, left
        // Clicking at 200 and then dragging to x 0, left of the track, clamps the value to 1, and
        // the two presses of = add one each for 3.
        assertEquals(3, fpsAfter("click 200 84", "drag 0 84", "release 0 84", "key 61", "key 61"));
    }

    @Test
    void backAndEscapeReturnWithoutSaving() throws Exception {
        // Both the Back button and key 256, GLFW's Escape, are tried after the same edits.
        for (String leave : new String[]{"click 248 457", "key 256"}) {
            Screen parent = new ModListScreen(null);
            TestGame.MC.setScreen(new ConfigScreen(parent));
            // Selects the second row (y 93 is row 1's sample point), picks the High preset on the
            // Performance tab, turns the updater on, then leaves; none of this may reach the file.
            TestGame.run("click 400 93", "click 55 75", "click 300 111", "click 55 103", "click 144 68", leave);
            assertSame(parent, TestGame.MC.screen, leave);
            Properties saved = saved();
            assertEquals("default", saved.getProperty("background"), leave);
            assertEquals("20", saved.getProperty("backgroundFrame"), leave);
            assertEquals("false", saved.getProperty("autoUpdater"), leave);
        }
    }

    /**
     * Opens a fresh screen on the Performance tab, runs the given input, presses Apply, and
     * returns the frame value saved to the file.
     */
    private static int fpsAfter(String... lines) throws Exception {
        TestGame.MC.setScreen(new ConfigScreen(new ModListScreen(null)));
        TestGame.run("click 55 75");
        TestGame.run(lines);
        TestGame.run("click 162 457");
        assertFalse(TestGame.MC.screen instanceof ConfigScreen, "Apply closes the screen");
        return Integer.parseInt(saved().getProperty("backgroundFrame"));
    }

    /** Thumbnail colours of the six visible list rows. */
    private static List<Integer> rows() throws Exception {
        // Called with no lines, run renders and returns the current frame.
        BufferedImage frame = TestGame.run();
        List<Integer> out = new ArrayList<>();
        // x 140 falls inside each row's thumbnail, and y is the row's top plus 11.
        for (int i = 0; i < 6; i++) out.add(frame.getRGB(140, 57 + i * 25 + 11));
        return out;
    }

    private static Properties saved() throws Exception {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(FILE)) {
            props.load(in);
        }
        return props;
    }
}
