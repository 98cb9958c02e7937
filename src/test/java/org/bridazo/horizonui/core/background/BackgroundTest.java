/*
 * Builds two throwaway resource packs, one with numbered PNG frames and one with a two-frame GIF.
 * It then samples one screen pixel per rendered frame to check which background the title screen
 * shows. Each test starts from a new TitleScreen and ends by restoring the default background and
 * rate, since Config and the chosen background carry over between tests in the shared game. The
 * timing checks count each rendered frame as 50 ms of background time.
 */
package org.bridazo.horizonui.core.background;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.bridazo.horizonui.TestGame;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.gui.screens.TitleScreen;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The menu's background as drawn: numbered frames, a GIF and the default image. */
class BackgroundTest {
    /**
     * Opaque ARGB values, in the form getRGB returns them from the rendered image.
     */
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, LOADING = 0xFF141416;
    private static final int X = 700, Y = 300; // centre-right: the menu draws nothing there
    private static final Path PACKS = TestGame.GAME_DIR.resolve("resourcepacks");

    @BeforeAll
    static void packs() throws Exception {
        Path steps = Files.createDirectories(PACKS.resolve("bgtest_frames/assets/horizonui/background/steps"));
        // Name order (frame1, frame10, frame2) differs from number order (1, 2, 10).
        png(steps.resolve("frame10.png"), BLUE);
        // The files are also written out of number order, so neither write order nor name order
        // could give the expected sequence.
        png(steps.resolve("frame2.png"), GREEN);
        png(steps.resolve("frame1.png"), RED);
        Path wave = Files.createDirectories(PACKS.resolve("bgtest_gif/assets/horizonui/background/wave"));
        // The delays are in hundredths of a second.
        gif(wave.resolve("wave.gif"), new int[]{RED, BLUE}, new int[]{10, 30}); // 100 ms, 300 ms
    }

    @BeforeEach
    void menu() throws Exception {
        // setAgreed also saves, so the agreement is written to the config file before the title
        // screen opens.
        Config.getInstance().setAgreed();
        TestGame.MC.setScreen(new TitleScreen());
        TestGame.run("move 600 300");
    }

    @AfterEach
    void restore() throws Exception {
        // Config is shared by every test, so the rate goes back to its default of 20.
        Config.getInstance().setBackgroundFrame(20);
        // A selection is ignored while a GIF decodes, so wait (bounded) until "default" takes.
        long end = System.currentTimeMillis() + 20_000;
        do {
            BackgroundBuilder.selectBackground("default");
            if (BackgroundBuilder.getCurrentBackgroundName().equals("default")) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("default background could not be restored");
    }

    @AfterAll
    static void removePacks() throws Exception {
        for (String pack : new String[]{"bgtest_frames", "bgtest_gif"}) {
            try (Stream<Path> files = Files.walk(PACKS.resolve(pack))) {
                // Reversed path order lists files before the folders that hold them, so each
                // folder is empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    void numberedFramesPlayInNumberOrderAtTheConfiguredRate() throws Exception {
        Config.getInstance().setBackgroundFrame(10); // 100 ms a frame: two rendered frames each
        BackgroundBuilder.selectBackground("steps");
        // Eight renders show frames 1, 2 and 10 twice each, then wrap back to frame1.
        assertEquals(List.of(RED, RED, GREEN, GREEN, BLUE, BLUE, RED, RED), colours(8));

        Config.getInstance().setBackgroundFrame(20); // 50 ms a frame: one rendered frame each
        // Selecting again restarts playback at frame1, which the leading RED confirms.
        BackgroundBuilder.selectBackground("steps");
        assertEquals(List.of(RED, GREEN, BLUE, RED), colours(4));
    }

    @Test
    void gifDecodesOffTheRenderThreadThenPlaysWithItsOwnDelays() throws Exception {
        Config.getInstance().setBackgroundFrame(20); // the configured rate must not apply to a GIF
        BackgroundBuilder.selectBackground("wave");
        // Decoding happens off the render thread, so the first frame after selecting cannot show
        // GIF content yet.
        assertEquals(LOADING, TestGame.run().getRGB(X, Y), "first frame shows the loading state");

        long end = System.currentTimeMillis() + 20_000;
        int first;
        while ((first = TestGame.run().getRGB(X, Y)) == LOADING && System.currentTimeMillis() < end) Thread.sleep(10);
        assertEquals(RED, first, "GIF never finished decoding");
        // From the first GIF frame on, 50 ms each: frame 1 for 100 ms, frame 2 for 300 ms, again.
        List<Integer> shown = new ArrayList<>(List.of(first));
        // Nine more renders: one more RED completes 100 ms, six BLUE fill 300 ms, then two RED
        // show the loop restarting.
        shown.addAll(colours(9));
        assertEquals(List.of(RED, RED, BLUE, BLUE, BLUE, BLUE, BLUE, BLUE, RED, RED), shown);
    }

    @Test
    void defaultBackgroundIsOneStillImageReplacingAnAnimation() throws Exception {
        BackgroundBuilder.selectBackground("steps");
        // Two renders, so an animation is running when default is selected.
        colours(2);
        BackgroundBuilder.selectBackground("default");
        int expected;
        try (var in = BackgroundTest.class.getResourceAsStream("/assets/horizonui/background/default/default.png")) {
            // Forcing the alpha byte to 0xFF makes the file's pixel comparable with the opaque
            // rendered pixel.
            expected = ImageIO.read(in).getRGB(32, 18) | 0xFF000000;
        }
        assertEquals(Collections.nCopies(30, expected), colours(30)); // 1.5 s, unchanged
    }

    private static List<Integer> colours(int frames) throws Exception {
        List<Integer> out = new ArrayList<>();
        // No input lines, only one rendered frame per sample, each read at the fixed point X, Y.
        for (int i = 0; i < frames; i++) out.add(TestGame.run().getRGB(X, Y));
        return out;
    }

    private static void png(Path file, int argb) throws Exception {
        BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 9; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, argb);
        ImageIO.write(img, "png", file.toFile());
    }

    /** A full-screen GIF, noisy on the left (so decoding takes a while) and one colour elsewhere, where later frames change. */
    private static void gif(Path file, int[] colours, int[] centis) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file.toFile())) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            // A fixed seed gives the same noise, and so the same file, on every run.
            Random noise = new Random(1);
            for (int f = 0; f < colours.length; f++) {
                int left = f == 0 ? 0 : 600; // later frames hold only what changed, as optimised GIFs do
                // The first frame is 854 wide. Later frames cover only the 254 columns from x =
                // 600, which include the sampled X = 700.
                BufferedImage img = new BufferedImage(854 - left, 480, BufferedImage.TYPE_BYTE_INDEXED);
                for (int y = 0; y < 480; y++)
                    for (int x = left; x < 854; x++) img.setRGB(x - left, y, x < 600 ? noise.nextInt() : colours[f]);
                IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
                String format = meta.getNativeMetadataFormatName();
                // The writer's native metadata tree is edited here and written back below, to set
                // each frame's left offset and timing.
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
                ((IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0)).setAttribute("imageLeftPosition", String.valueOf(left));
                IIOMetadataNode gce = new IIOMetadataNode("GraphicControlExtension");
                // Disposal "none" leaves earlier pixels in place, so the noisy left part of frame
                // one still shows under the later, narrower frames.
                gce.setAttribute("disposalMethod", "none");
                gce.setAttribute("userInputFlag", "FALSE");
                gce.setAttribute("transparentColorFlag", "FALSE");
                gce.setAttribute("delayTime", String.valueOf(centis[f]));
                gce.setAttribute("transparentColorIndex", "0");
                root.appendChild(gce);
                meta.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(img, null, meta), null);
            }
            writer.endWriteSequence();
        } finally {
            // The writer is released in finally, even if writing fails.
            writer.dispose();
        }
    }
}
