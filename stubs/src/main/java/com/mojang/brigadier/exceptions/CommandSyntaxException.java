// Stand-in for Brigadier's CommandSyntaxException: a checked exception carrying a message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
