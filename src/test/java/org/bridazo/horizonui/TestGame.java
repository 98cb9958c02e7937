/*
 * A static initializer, run once per JVM, starts a loopback HTTP server, routes https URL
 * connections to it, collects log messages, and starts the game in a new temporary directory.
 * Tests then drive the game through run(), which feeds input lines and returns the rendered frame.
 * They can also read back chat lines or logs. If any setup step throws, class initialisation
 * fails, and every test that touches this class errors.
 */
package org.bridazo.horizonui;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.bridazo.horizonui.neoforge.HorizonUINeoForge;

/**
 * The game stand-in, started once for all tests as its launcher starts it, with the mod loaded. Every https
 * address is answered by a server on this machine from {@link #SERVED}; log lines are kept in {@link #LOGS}.
 */
public final class TestGame {
    public static final Map<String, byte[]> SERVED = new ConcurrentHashMap<>();
    public static final List<String> LOGS = Collections.synchronizedList(new ArrayList<>());
    public static final Path GAME_DIR;
    public static final Minecraft MC;

    static {
        try {
            // Port 0 lets the system pick a free port, which is read back below.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = SERVED.get(exchange.getRequestURI().getPath());
                // A path with no entry gets 404 with length -1, meaning no body. Otherwise the
                // reply is 200 with the exact byte count.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            int port = server.getAddress().getPort();
            // The stream handler factory can be set only once per JVM. Returning null for other
            // protocols keeps their default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // Keeps the path and query but swaps the scheme, host and port. An https
                    // download therefore passes SecureDownloader's protocol check, since the URL
                    // itself still says https, yet is answered from SERVED.
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                }
            });

            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            AbstractAppender appender = new AbstractAppender("Test", null, null, true, Property.EMPTY_ARRAY) {
                @Override
                public void append(LogEvent event) {
                    LOGS.add(event.getMessage().getFormattedMessage());
                }
            };
            appender.start();
            // Attached to the root logger, so messages from every logger in this context end up in
            // LOGS.
            context.getRootLogger().addAppender(appender);

            GAME_DIR = Files.createTempDirectory("horizonui-game");
            MC = Main.start(new String[]{"--gameDir", GAME_DIR.toString(), "--mod", HorizonUINeoForge.class.getName()});
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestGame() {}

    /** Carries out launcher input lines, each followed by a frame, as the launcher does. */
    public static BufferedImage run(String... lines) throws Exception {
        for (String line : lines) Main.handle(line);
        return Main.renderFrame();
    }

    public static List<String> chat() {
        return MC.gui.getChat().getLines();
    }
}
