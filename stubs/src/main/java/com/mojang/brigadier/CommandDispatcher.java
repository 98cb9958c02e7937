// Stand-in for Brigadier's CommandDispatcher: a small working replacement (parsing, dispatch, suggestions).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String input, S source) {
        ParseResults<S> result = new ParseResults<>(input, source);
        CommandNode<S> node = root;
        result.nodes.add(root);
        result.starts.add(0);
        for (int start = 0; start < input.length(); start = result.cursor + 1) {
            CommandNode<S> next = null;
            result.error = null;
            // Literals are tried before arguments and the first child that matches wins; unlike
            // Brigadier, which parses every candidate and keeps the best, no other branch is tried
            // when a later word fails.
            for (int pass = 0; pass < 2 && next == null; pass++) {
                for (CommandNode<S> child : node.getChildren()) {
                    if ((child instanceof LiteralCommandNode) == (pass == 0) && match(child, start, result)) {
                        next = child;
                        break;
                    }
                }
            }
            if (next == null) {
                break;
            }
            result.nodes.add(next);
            result.starts.add(start);
            node = next;
        }
        return result;
    }

    private boolean match(CommandNode<S> child, int start, ParseResults<S> result) {
        String input = result.input;
        int end = start;
        Object value = null;
        try {
            if (child instanceof LiteralCommandNode<S> literal && input.startsWith(literal.getLiteral(), start)) {
                end += literal.getLiteral().length();
            } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                StringReader reader = new StringReader(input);
                reader.setCursor(start);
                value = argument.getType().parse(reader);
                end = reader.getCursor();
            }
        } catch (CommandSyntaxException e) {
            result.error = result.error == null ? e : result.error;
            return false;
        }
        if (end == start || end < input.length() && input.charAt(end) != ' ') {
            return false;
        }
        if (child instanceof ArgumentCommandNode) {
            result.arguments.put(child.getName(), value);
        }
        result.cursor = end;
        return true;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (!parse.isComplete() && parse.error != null) {
            throw parse.error;
        }
        Command<S> command = parse.nodes.get(parse.nodes.size() - 1).getCommand();
        if (!parse.isComplete() || command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + parse.input);
        }
        return command.run(new CommandContext<>(parse.source, parse.input, parse.arguments));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        // If the deepest matched node reaches the end of the input, it is the word being completed.
        int last = parse.nodes.size() - 1;
        boolean consumed = last > 0 && parse.isComplete();
        CommandNode<S> parent = parse.nodes.get(consumed ? last - 1 : last);
        int start = consumed ? parse.starts.get(last) : last == 0 ? 0 : parse.cursor + 1;
        Map<String, Object> arguments = new LinkedHashMap<>(parse.arguments);
        if (consumed && parse.nodes.get(last) instanceof ArgumentCommandNode) {
            arguments.remove(parse.nodes.get(last).getName());
        }
        CommandContext<S> context = new CommandContext<>(parse.source, parse.input, arguments);
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal) {
                // Case-sensitive here, whereas Brigadier compares literals in lower case.
                if (literal.getLiteral().startsWith(parse.input.substring(start))) {
                    all.add(new Suggestion(literal.getLiteral()));
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    SuggestionsBuilder builder = new SuggestionsBuilder(parse.input, start);
                    all.addAll(argument.getCustomSuggestions().getSuggestions(context, builder).join().getList());
                } catch (CommandSyntaxException | CompletionException e) {
                    // A failing provider contributes nothing.
                }
            }
        }
        // Kept in child order with duplicates, unlike Brigadier, which merges results into one
        // sorted, de-duplicated list.
        return CompletableFuture.completedFuture(new Suggestions(all));
    }
}
