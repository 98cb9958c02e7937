// Stand-in for Minecraft's chat: each message printed as "[CHAT] text" (formatting codes left out) and kept.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<String> lines = new ArrayList<>();

    public void addMessage(Component message) {
        String text = ChatFormatting.stripFormatting(message.getString());
        // Kept without limit, unlike the game's chat, which drops all but the latest 100.
        lines.add(text);
        System.out.println("[CHAT] " + text);
    }

    /** The plain text of every message so far. */
    public List<String> getLines() { return lines; }
}
