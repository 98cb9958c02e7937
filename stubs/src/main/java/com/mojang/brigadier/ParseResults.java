// Stand-in for Brigadier's ParseResults: the matched node path, parsed arguments and how far the input matched.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    final String input;
    final S source;
    final List<CommandNode<S>> nodes = new ArrayList<>(); // matched nodes, root first
    final List<Integer> starts = new ArrayList<>();       // where each matched node's text begins
    final Map<String, Object> arguments = new LinkedHashMap<>();
    int cursor;                                           // end of the deepest matched node
    CommandSyntaxException error;                         // an argument parse failure where matching stopped

    ParseResults(String input, S source) {
        this.input = input;
        this.source = source;
    }

    public String getInput() { return input; }
    public S getSource() { return source; }
    public boolean isComplete() { return cursor == input.length(); }
}
