// Stand-in for the game's launcher: does the host's part and no more. It applies the mod's mixins and runs
// inside the loader's MixinClassLoader, creates the client, constructs the mod class named by --mod as the
// loader does, posts RegisterClientCommandsEvent, opens the title screen, then reads lines from standard input
// and ticks the game and renders a frame (partial tick 1.0) after each:
//   /command | tab /partial | click X Y | release X Y | drag X Y | move X Y | scroll X Y AMOUNT | key CODE
//   frames N | shot FILE.png | screen | world NAME | server NAME ADDRESS | quit
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.MixinClassLoader;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Main {
    private static Minecraft minecraft;
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static BufferedImage frame;
    private static int mouseX = -1, mouseY = -1;

    public static void main(String[] args) throws Exception {
        if (!(Main.class.getClassLoader() instanceof MixinClassLoader)) {
            MixinClassLoader.launch(Main.class.getName(), args);
            return;
        }
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (minecraft.isRunning() && (line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            try {
                if (!handle(line)) break;
            } catch (Exception e) {
                System.out.println("[ERROR] " + e);
            }
            if (minecraft.isRunning()) renderFrame();
        }
        System.out.println("Stopping!");
        minecraft.close();
        System.exit(0);
    }

    /** Everything before the input loop: the client, the mod, the client commands and the title screen. */
    public static Minecraft start(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String gameDir = "run", modClass = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = args[i + 1];
            if (args[i].equals("--mod")) modClass = args[i + 1];
        }
        minecraft = new Minecraft(new File(gameDir).getAbsoluteFile());
        minecraft.gameDirectory.mkdirs();
        if (modClass != null) loadMod(Class.forName(modClass));
        dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        minecraft.setScreen(new TitleScreen());
        renderFrame();
        return minecraft;
    }

    /** Constructs a mod's class as the loader does: with its container active and listed in the mod list. */
    public static Object loadMod(Class<?> modClass) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        ModContainer container = new ModContainer(modId, modId);
        ModList.get().add(container);
        ModLoadingContext.get().setActiveContainer(container);
        try {
            return modClass.getConstructor().newInstance();
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
    }

    /** Carries out one input line; false for quit. */
    public static boolean handle(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), new CommandSourceStack());
            } catch (CommandSyntaxException e) {
                minecraft.gui.getChat().addMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
            }
            return true;
        }
        switch (a[0]) {
            case "tab" -> {
                String partial = line.substring(line.indexOf('/') + 1);
                var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(partial, new CommandSourceStack())).get();
                System.out.println("[SUGGEST] " + suggestions.getList().stream().map(Suggestion::getText).collect(Collectors.joining(" ")));
            }
            case "move" -> moveMouse(a);
            case "click" -> { moveMouse(a); minecraft.screen.mouseClicked(mouseX, mouseY, 0); }
            case "release" -> { moveMouse(a); minecraft.screen.mouseReleased(mouseX, mouseY, 0); }
            case "drag" -> {
                int fromX = mouseX, fromY = mouseY;
                moveMouse(a);
                minecraft.screen.mouseDragged(mouseX, mouseY, 0, mouseX - fromX, mouseY - fromY);
            }
            case "scroll" -> { moveMouse(a); minecraft.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[3])); }
            case "key" -> minecraft.screen.keyPressed(Integer.parseInt(a[1]), 0, 0);
            case "frames" -> { for (int i = 1; i < Integer.parseInt(a[1]); i++) renderFrame(); }
            case "shot" -> {
                ImageIO.write(frame, "png", new File(a[1]));
                System.out.println("[SHOT] " + new File(a[1]).getAbsolutePath());
            }
            case "screen" -> System.out.println("[SCREEN] " + (minecraft.screen == null ? "none" : minecraft.screen.getClass().getName()
                    + " title=\"" + minecraft.screen.getTitle().getString() + "\"") + " window=\"" + minecraft.getWindow().getTitle() + "\"");
            case "world" -> {
                String name = line.trim().substring(5).trim();
                minecraft.singleplayerServer = new IntegratedServer(() -> name);
                enterWorld();
            }
            case "server" -> {
                minecraft.currentServer = new ServerData(a[1], a[2]);
                enterWorld();
            }
            case "quit" -> { return false; }
            default -> System.out.println("[ERROR] unknown input: " + line);
        }
        return true;
    }

    /** The world list or server list has started the world: the client has a level and closes its screen. */
    private static void enterWorld() {
        minecraft.level = new ClientLevel();
        minecraft.setScreen(null);
    }

    /** The pointer moves there first and a frame is drawn, as between a real move and a click. */
    private static void moveMouse(String[] a) {
        mouseX = Integer.parseInt(a[1]);
        mouseY = Integer.parseInt(a[2]);
        minecraft.screen.mouseMoved(mouseX, mouseY);
        renderFrame();
    }

    /** Ticks the game, draws the open screen into a new frame at the mouse position, then runs the queued render calls. */
    public static BufferedImage renderFrame() {
        minecraft.tick();
        frame = new BufferedImage(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(frame);
        graphics.fill(0, 0, frame.getWidth(), frame.getHeight(), 0xFF000000);
        if (minecraft.screen != null) minecraft.screen.render(graphics, mouseX, mouseY, 1.0F);
        RenderSystem.replayQueue();
        return frame;
    }
}
