// Stand-in for the client command source: system messages go to the chat.
package net.minecraft.commands;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public void sendSystemMessage(Component message) { Minecraft.getInstance().gui.getChat().addMessage(message); }
}
