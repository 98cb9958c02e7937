/*
 * Handles the arguments of the rpc subcommand. It turns the Discord RPC setting on or off and
 * saves the change at once, or reports the setting. It answers in the local chat, and any other
 * input prints the usage lines.
 */
package org.bridazo.horizonui.core.commands;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.bridazo.horizonui.core.config.Config;

/**
 * /horizonui rpc: the Discord RPC setting.
 */
public class RpcCommand {
    private static final List<String> SUBCOMMANDS = List.of("enable", "disable", "status");

    public static void execute(String[] args) {
        if (args.length == 0) {
            showHelp();
            return;
        }

        // Matching is case-insensitive, so ENABLE works like enable. Only the first argument is
        // read, and any extra ones are ignored.
        switch (args[0].toLowerCase()) {
            case "enable" -> setEnabled(true);
            case "disable" -> setEnabled(false);
            case "status" -> sendMessage("§6Discord RPC: " + (Config.getInstance().isDiscordRpcEnabled() ? "§aEnabled" : "§cDisabled"));
            default -> {
                sendMessage("§cUnknown rpc subcommand: " + args[0]);
                showHelp();
            }
        }
    }

    public static List<String> getTabCompletions(String[] args) {
        // Every subcommand is offered for the first argument, with no filtering by what has been
        // typed. Later arguments get no suggestions.
        return args.length <= 1 ? SUBCOMMANDS : List.of();
    }

    private static void setEnabled(boolean enabled) {
        Config.getInstance().setDiscordRpcEnabled(enabled);
        // The setter only changes the value in memory, so this save() is what keeps the choice
        // across starts.
        Config.getInstance().save();
        sendMessage(enabled ? "§aDiscord RPC enabled." : "§cDiscord RPC disabled.");
    }

    private static void showHelp() {
        sendMessage("§6========== §bDiscord RPC Commands §6==========");
        sendMessage("§b/horizonui rpc enable §7- Enable Discord Rich Presence");
        sendMessage("§b/horizonui rpc disable §7- Disable Discord Rich Presence");
        sendMessage("§b/horizonui rpc status §7- Show the current status");
    }

    private static void sendMessage(String message) {
        Minecraft.getInstance().gui.getChat().addMessage(Component.literal(message));
    }
}
