// Stand-in for Brigadier's CommandNode: a tree node with a name, an optional command and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class CommandNode<S> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;

    protected CommandNode(Command<S> command) {
        this.command = command;
    }

    public abstract String getName();
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return Collections.unmodifiableList(children); }

    // A child of the same kind and name is merged into the existing one instead of added twice.
    public void addChild(CommandNode<S> node) {
        for (CommandNode<S> existing : children) {
            // Children match on class as well as name here; Brigadier merges any child of the same
            // name.
            if (existing.getClass() == node.getClass() && existing.getName().equals(node.getName())) {
                if (node.command != null) {
                    existing.command = node.command;
                }
                node.children.forEach(existing::addChild);
                return;
            }
        }
        children.add(node);
    }
}
