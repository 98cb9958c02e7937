/*
 * Drives the mod's client commands through a private Brigadier dispatcher and checks what each
 * command prints to chat and what it changes in the config. The constructor fills the dispatcher
 * by posting the command-registration event on the event bus, so each test sees the commands as
 * the mod registers them. run compares the chat log before and after one execute and returns only
 * that command's lines. suggest asks the dispatcher for completions of a partial input. The RPC
 * test reads the saved file back through a fresh Config to see what reached disk.
 */
package org.bridazo.horizonui.core.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;
import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.bridazo.horizonui.TestGame;
import org.bridazo.horizonui.core.config.Config;
import org.junit.jupiter.api.Test;

class HorizonUICommandTest {
    /**
     * One dispatcher per test-class instance; JUnit creates a new instance for each test method by
     * default, so every test registers its commands into an empty tree.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    HorizonUICommandTest() {
        Objects.requireNonNull(TestGame.MC, "the game is started and the mod loaded");
        // The mod's listener adds its commands to this dispatcher when the event arrives; without
        // this post, every execute would fail with a syntax error for an unknown command.
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
    }

    /** Runs a command and returns the chat lines it printed. */
    private List<String> run(String command) throws CommandSyntaxException {
        int before = TestGame.chat().size();
        dispatcher.execute(command, new CommandSourceStack());
        // The copy is needed because subList is a view backed by the live chat list, which later
        // commands keep growing.
        return List.copyOf(TestGame.chat().subList(before, TestGame.chat().size()));
    }

    private List<String> suggest(String partial) throws Exception {
        // getCompletionSuggestions returns a future; get blocks until it completes, and only the
        // suggestion texts are kept, in the order the dispatcher returns them.
        return dispatcher.getCompletionSuggestions(dispatcher.parse(partial, new CommandSourceStack())).get()
                .getList().stream().map(Suggestion::getText).toList();
    }

    @Test
    void subcommandsPrintWhatTheHelpNames() throws Exception {
        assertEquals("========== HorizonUI Commands ==========", run("horizonui").get(0));
        // The bare command and both help forms must print exactly the same lines, compared whole
        // rather than by their header.
        assertEquals(run("horizonui"), run("horizonui help"));
        assertEquals(run("horizonui"), run("horizonui help commands"));
        assertEquals("========== Config Commands ==========", run("horizonui help config").get(0));
        assertEquals("========== Discord RPC Commands ==========", run("horizonui help rpc").get(0));
        assertEquals(List.of("Unknown help topic: nosuch", "Available topics: rpc, config, commands"), run("horizonui help nosuch"));
        assertTrue(run("horizonui version").contains("Minecraft: 1.21.1"));
        assertTrue(run("horizonui info").contains("Screen: 854x480"));

        // Moves two settings away from their defaults so the reset is visible; the check below
        // expects the default frame of 20.
        Config.getInstance().setBackground("sky");
        Config.getInstance().setBackgroundFrame(5);
        assertEquals(List.of("Configuration reset to defaults!"), run("horizonui config reset"));
        assertEquals(20, Config.getInstance().getBackgroundFrame());
        assertEquals(List.of("Configuration reloaded successfully!"), run("horizonui config reload"));
        assertEquals(List.of("Configuration reloaded successfully!"), run("horizonui reload"));

        // An unknown literal, or config with no subcommand, is rejected by the dispatcher's
        // parser, which throws instead of printing.
        assertThrows(CommandSyntaxException.class, () -> run("horizonui nosuch"));
        assertThrows(CommandSyntaxException.class, () -> run("horizonui config"));
    }

    @Test
    void rpcSettingIsSavedAndShown() throws Exception {
        assertEquals("========== Discord RPC Commands ==========", run("horizonui rpc").get(0));
        run("horizonui rpc disable");
        // A separate Config loaded from disk shows that the disable was written to the file, not
        // only held in memory.
        Config saved = new Config();
        saved.load();
        assertFalse(saved.isDiscordRpcEnabled());
        assertTrue(run("horizonui info").contains("Discord RPC: Disabled"));
        assertEquals(List.of("Discord RPC: Disabled"), run("horizonui rpc status"));

        run("horizonui rpc enable");
        // Reloading the same object picks up the value written back by enable.
        saved.load();
        assertTrue(saved.isDiscordRpcEnabled());

        // An unknown rpc argument prints an error line and then the rpc help, starting with its
        // header.
        List<String> unknown = run("horizonui rpc nosuch");
        assertEquals("Unknown rpc subcommand: nosuch", unknown.get(0));
        assertEquals("========== Discord RPC Commands ==========", unknown.get(1));
    }

    @Test
    void tabCompletesRpcSubcommandsAndHelpTopics() throws Exception {
        // The expected lists are alphabetical, unlike the topic order in the unknown-topic
        // message, and a typed prefix narrows them to the matches.
        assertEquals(List.of("disable", "enable", "status"), suggest("horizonui rpc "));
        assertEquals(List.of("enable"), suggest("horizonui rpc en"));
        assertEquals(List.of("commands", "config", "rpc"), suggest("horizonui help "));
    }
}
