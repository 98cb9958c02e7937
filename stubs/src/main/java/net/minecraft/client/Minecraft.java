// Stand-in for the Minecraft client: the one instance, its screen, world, window, resources and chat.
// setScreen does what NeoForge's patched one does.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Unlike the game, the constructor alone sets the shared instance, with a window of fixed size and
 * an offline user named Player, and tick and close do nothing.
 */
public class Minecraft {
    private static Minecraft instance;

    public Screen screen;
    public ClientLevel level;
    public Player player;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Options options = new Options();
    public final Font font = new Font();
    public final File gameDirectory;
    public final Gui gui = new Gui();
    /** Stand-in: set by whoever starts a world or joins a server. */
    public IntegratedServer singleplayerServer;
    public ServerData currentServer;

    private final Window window = new Window(1708, 960, 2);
    private final ResourceManager resourceManager;
    private final TextureManager textureManager;
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final User user = new User("Player", UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes()));
    private Overlay overlay;
    private volatile boolean running = true;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.resourceManager = new ResourceManager(gameDirectory);
        this.textureManager = new TextureManager(resourceManager);
        RenderSystem.initRenderThread();
    }

    public static Minecraft getInstance() { return instance; }

    /**
     * Unlike the game, a null screen while the player is dying gives no death screen here.
     */
    public void setScreen(Screen screen) {
        if (screen == null && level == null) screen = new TitleScreen();
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(this.screen, screen);
            if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
            screen = event.getNewScreen();
        }
        Screen old = this.screen;
        if (old != null && screen != old) old.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** The launcher ticks the game once before each frame. */
    public void tick() {}

    public void stop() { running = false; }

    /** Called by the launcher when the game has stopped. */
    public void close() {}
    public boolean isRunning() { return running; }

    public ResourceManager getResourceManager() { return resourceManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public Window getWindow() { return window; }
    public DebugScreenOverlay getDebugOverlay() { return debugOverlay; }
    public User getUser() { return user; }
    public Overlay getOverlay() { return overlay; }
    public void setOverlay(Overlay overlay) { this.overlay = overlay; }
    public boolean isLocalServer() { return singleplayerServer != null; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public ServerData getCurrentServer() { return currentServer; }
}
