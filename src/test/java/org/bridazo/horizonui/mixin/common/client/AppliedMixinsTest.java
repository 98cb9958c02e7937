/*
 * Launches the game in a child JVM with a temporary game directory, a red resource-pack background
 * and an agreed config, feeds it commands on standard input, and checks its combined output. The
 * expected lines must appear in the given order, each searched for from where the previous one was
 * found. They cover the window title on the menu, in options, in world selection and inside a
 * world, and the title after stopping. A screenshot of the options screen must be red at its
 * centre, which shows the pack background drawn behind it.
 */
package org.bridazo.horizonui.mixin.common.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.minecraft.client.main.Main;

import org.bridazo.horizonui.neoforge.HorizonUINeoForge;
import org.junit.jupiter.api.Test;

/** Starts the launcher in its own JVM as the README does, so the mod's mixins are applied as in the game. */
class AppliedMixinsTest {
    @Test
    void windowTitleAndMenuBackgroundFollowTheGameThroughTheMixins() throws Exception {
        Path game = Files.createTempDirectory("horizonui-launch");
        Path frame = game.resolve("resourcepacks/red/assets/horizonui/background/red/1.png");
        Files.createDirectories(frame.getParent());
        BufferedImage red = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        // 0xC82828 has a red channel far above its blue, which the final pixel check relies on.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) red.setRGB(x, y, 0xC82828);
        ImageIO.write(red, "png", frame.toFile());
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/horizonui.properties"), "agreed=true\nbackground=red\n");

        // The update check at start goes to a closed local port instead of the network.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-Dhttps.proxyHost=127.0.0.1", "-Dhttps.proxyPort=9", "-cp", System.getProperty("java.class.path"),
                Main.class.getName(), "--gameDir", game.toString(), "--mod", HorizonUINeoForge.class.getName())
                .redirectErrorStream(true).start();
        String options = game.resolve("options.png").toString();
        // The script opens options with the top-right button, screenshots it, leaves with Escape,
        // clicks the button at 60 195 that leads to world selection, opens a world, renders two
        // frames and quits; the trailing empty string ends the last command with a newline.
        process.getOutputStream().write(String.join("\n", "screen", "click 815 12", "screen", "shot " + options,
                "key 256", "click 60 195", "screen", "world My World", "frames 2", "screen", "quit", "").getBytes());
        // Closing stdin marks the end of the script.
        process.getOutputStream().close();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        String[] expected = {"window=\"HorizonUI - Menu Screen\"", "window=\"HorizonUI - Options\"",
                "window=\"HorizonUI - Select World\"", "[SCREEN] none window=\"HorizonUI - Singleplayer (My World)\"",
                "Stopping!\n[TITLE] HorizonUI\n"};
        int from = 0;
        for (String line : expected) {
            // Searching from the previous match enforces the order; -1 fails and prints the whole
            // output.
            from = out.indexOf(line, from);
            assertTrue(from >= 0, line + " in:\n" + out);
        }
        int pixel = ImageIO.read(new File(options)).getRGB(427, 240);
        // The red channel must be more than twice the blue channel.
        assertTrue((pixel >> 16 & 0xFF) > 2 * (pixel & 0xFF), "red pack background behind Options: " + Integer.toHexString(pixel));
    }
}
