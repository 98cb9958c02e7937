/*
 * Builds and registers the client-side "horizonui" command tree. Brigadier parses the input and
 * routes each branch to a static handler: RPC arguments go to RpcCommand, config branches act on
 * the Config singleton and reselect the background through BackgroundBuilder, and the help,
 * version and info branches only print text. Every reply goes through the sendMessage helpers,
 * which send a system message to the command source. The two suggestion providers supply tab
 * completion for the RPC argument and the help topic.
 */
package org.bridazo.horizonui.core.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.bridazo.horizonui.core.config.Config;

public class HorizonUICommand {

  public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
    // Each executor returns 1 whatever happens inside it, so a failed reload or reset shows up
    // only as a red chat message and never as a command failure.
    LiteralArgumentBuilder<CommandSourceStack> command = Commands.literal("horizonui")

        // Default command (help)
        .executes(context -> {
          showMainHelp(context);
          return 1;
        })

        // RPC subcommand
        .then(Commands.literal("rpc")
            .executes(context -> {
              RpcCommand.execute(new String[0]);
              return 1;
            })
            .then(Commands.argument("subcommand", StringArgumentType.greedyString())
                .suggests(RPC_SUGGESTIONS)
                .executes(context -> {
                  // The greedy argument takes the rest of the line, and split(" ") without a limit
                  // drops trailing empty strings: "set foo " becomes ["set","foo"] here, while the
                  // suggestion provider, which splits with -1, sees ["set","foo",""].
                  String args = StringArgumentType.getString(context, "subcommand");
                  RpcCommand.execute(args.split(" "));
                  return 1;
                })))

        // Config subcommand
        .then(Commands.literal("config")
            .then(Commands.literal("reload")
                .executes(context -> {
                  reloadConfig(context);
                  return 1;
                }))
            .then(Commands.literal("reset")
                .executes(context -> {
                  resetConfig(context);
                  return 1;
                })))

        // Reload
        .then(Commands.literal("reload")
            .executes(context -> {
              // Shortcut with the same effect as "config reload".
              reloadConfig(context);
              return 1;
            }))

        // Version
        .then(Commands.literal("version")
            .executes(context -> {
              showVersion(context);
              return 1;
            }))

        // Info
        .then(Commands.literal("info")
            .executes(context -> {
              showInfo(context);
              return 1;
            }))

        // Help (alias for default)
        .then(Commands.literal("help")
            .executes(context -> {
              showMainHelp(context);
              return 1;
            })
            .then(Commands.argument("topic", StringArgumentType.word())
                .suggests(HELP_TOPIC_SUGGESTIONS)
                .executes(context -> {
                  String topic = StringArgumentType.getString(context, "topic");
                  showTopicHelp(context, topic);
                  return 1;
                })));

    dispatcher.register(command);
  }

  // ══════════════════════════════════════════════════════════════
  //                    Tab Completion Providers
  // ══════════════════════════════════════════════════════════════

  private static final SuggestionProvider<CommandSourceStack> RPC_SUGGESTIONS = (context, builder) -> {
    // Lowercasing here and in the filter below makes matching case-insensitive; for example "Mode
    // O" gives args ["mode","o"] and the builder offset start+5, so only "O" is replaced.
    String input = builder.getRemaining().toLowerCase();
    // An empty remainder gives no arguments, so the prefix filter below compares against "" and
    // every completion passes. A trailing space starts a new, empty last word.
    String[] args = input.isEmpty() ? new String[0] : input.split(" ", -1);
    // Completions replace only the last word, not the earlier ones.
    SuggestionsBuilder lastWord = builder.createOffset(builder.getStart() + builder.getRemaining().lastIndexOf(' ') + 1);

    // RpcCommand gets every word, including the partial last one, and decides from them which
    // completions apply; this loop then keeps only those that start with that last word.
    for (String suggestion : RpcCommand.getTabCompletions(args)) {
      if (suggestion.toLowerCase().startsWith(args.length > 0 ? args[args.length - 1] : "")) {
        lastWord.suggest(suggestion);
      }
    }
    return lastWord.buildFuture();
  };

  private static final SuggestionProvider<CommandSourceStack> HELP_TOPIC_SUGGESTIONS = (context, builder) -> {
    // These three names must match the cases in showTopicHelp, and they are added without checking
    // the typed text.
    String[] topics = { "rpc", "config", "commands" };
    for (String topic : topics) {
      builder.suggest(topic);
    }
    return builder.buildFuture();
  };

  // ══════════════════════════════════════════════════════════════
  //                         Help Messages
  // ══════════════════════════════════════════════════════════════

  private static void showMainHelp(CommandContext<CommandSourceStack> context) {
    sendHeader(context, "HorizonUI Commands");
    sendMessage(context, "§b/horizonui help [topic] §7- Show detailed help");
    sendMessage(context, "§b/horizonui version §7- Show HorizonUI version");
    sendMessage(context, "§b/horizonui info §7- Show system information");
    sendMessage(context, "");
    sendMessage(context, "§b/horizonui rpc §7- Discord RPC settings");
    sendMessage(context, "§b/horizonui config §7- Configuration management");
    sendMessage(context, "");
    sendMessage(context, "§7Use §f/horizonui help <topic> §7for detailed information");
  }

  private static void showTopicHelp(CommandContext<CommandSourceStack> context, String topic) {
    // Lowercasing lets "RPC" or "Config" reach the same case; the "rpc" topic runs the same call
    // as a bare "/horizonui rpc".
    switch (topic.toLowerCase()) {
      case "rpc":
        RpcCommand.execute(new String[0]);
        break;
      case "config":
        showConfigHelp(context);
        break;
      case "commands":
        showMainHelp(context);
        break;
      default:
        sendMessage(context, "§cUnknown help topic: " + topic, true);
        sendMessage(context, "§7Available topics: rpc, config, commands");
        break;
    }
  }

  private static void showConfigHelp(CommandContext<CommandSourceStack> context) {
    sendHeader(context, "Config Commands");
    sendMessage(context, "§b/horizonui config reload §7- Reload configuration from disk");
    sendMessage(context, "§b/horizonui config reset §7- Reset all settings to default");
  }

  // ══════════════════════════════════════════════════════════════
  //                        Config Operations
  // ══════════════════════════════════════════════════════════════

  private static void reloadConfig(CommandContext<CommandSourceStack> context) {
    try {
      // Load comes first so the background selected on the next line is the freshly read value.
      Config.getInstance().load();
      BackgroundBuilder.selectBackground(Config.getInstance().getBackground());
      sendMessage(context, "§aConfiguration reloaded successfully!");
    } catch (Exception e) {
      // An exception from either step lands here; if its message is null, string concatenation
      // prints the word "null".
      sendMessage(context, "§cFailed to reload config: " + e.getMessage(), true);
    }
  }

  private static void resetConfig(CommandContext<CommandSourceStack> context) {
    try {
      // Only the background and its frame value are reset; other settings, such as the Discord RPC
      // flag, stay as they are. Config is updated before BackgroundBuilder, so both then hold
      // "default".
      Config.getInstance().setBackground("default");
      Config.getInstance().setBackgroundFrame(20);
      BackgroundBuilder.selectBackground("default");
      sendMessage(context, "§aConfiguration reset to defaults!");
    } catch (Exception e) {
      sendMessage(context, "§cFailed to reset config: " + e.getMessage(), true);
    }
  }

  // ══════════════════════════════════════════════════════════════
  //                      Information Commands
  // ══════════════════════════════════════════════════════════════

  private static void showVersion(CommandContext<CommandSourceStack> context) {
    sendHeader(context, "HorizonUI Version");
    // The mod version is a fixed literal here and in showInfo, while the Minecraft version comes
    // from Constants.
    sendMessage(context, "§6Version: §bv1.0.0");
    sendMessage(context, "§6Minecraft: §b" + Constants.MCVersion);
    sendMessage(context, "§6Mod ID: §7horizonui");
  }

  private static void showInfo(CommandContext<CommandSourceStack> context) {
    Minecraft mc = Minecraft.getInstance();
    sendHeader(context, "HorizonUI System Info");
    sendMessage(context, "§6Version: §bv1.0.0");
    sendMessage(context, "§6Minecraft: §b" + Constants.MCVersion);

    // These are GUI-scaled sizes, the window size divided by the current GUI scale, so they are
    // smaller than the raw pixel resolution.
    int width = mc.getWindow().getGuiScaledWidth();
    int height = mc.getWindow().getGuiScaledHeight();
    sendMessage(context, "§6Screen: §b" + width + "x" + height);

    boolean rpcEnabled = Config.getInstance().isDiscordRpcEnabled();
    sendMessage(context, "§6Discord RPC: " + (rpcEnabled ? "§aEnabled" : "§cDisabled"));
  }

  // ══════════════════════════════════════════════════════════════
  //                       Message Helpers
  // ══════════════════════════════════════════════════════════════

  /**
   * Send a formatted header line.
   */
  private static void sendHeader(CommandContext<CommandSourceStack> context, String title) {
    sendMessage(context, "§6========== §b" + title + " §6==========");
  }

  /**
   * Send a plain message.
   */
  private static void sendMessage(CommandContext<CommandSourceStack> context, String message) {
    sendMessage(context, message, false);
  }

  /**
   * Send a message with optional error styling.
   */
  private static void sendMessage(CommandContext<CommandSourceStack> context, String message, boolean isError) {
    // Component.literal keeps the § codes in the text, so the client applies them as formatting.
    Component text = Component.literal(message);
    if (isError) {
      // The red style is set on a copy as the component's base colour; § codes inside the text,
      // such as the leading §c, still apply over it.
      text = text.copy().withStyle(Style.EMPTY.withColor(ChatFormatting.RED));
    }
    // The reply goes only to the source that ran the command, as a system message.
    context.getSource().sendSystemMessage(text);
  }
}
