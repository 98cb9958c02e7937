// Stand-in for Brigadier's SuggestionsBuilder: collects completions for the text from start to end of input.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Unlike Brigadier's, suggest keeps a text equal to the remaining input, which the library drops.
 */
public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getInput() { return input; }
    public int getStart() { return start; }
    public String getRemaining() { return input.substring(start); }
    public SuggestionsBuilder createOffset(int start) { return new SuggestionsBuilder(input, start); }

    public SuggestionsBuilder suggest(String text) {
        result.add(new Suggestion(text));
        return this;
    }

    public Suggestions build() { return new Suggestions(result); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
