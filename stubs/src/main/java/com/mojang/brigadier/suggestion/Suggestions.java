// Stand-in for Brigadier's Suggestions: completions sorted by text, without duplicates.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sorts and drops same-text duplicates itself, which Brigadier leaves to Suggestions.create.
 */
public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(Collection<Suggestion> suggestions) {
        Map<String, Suggestion> byText =
                new TreeMap<>(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()));
        suggestions.forEach(suggestion -> byText.putIfAbsent(suggestion.getText(), suggestion));
        this.list = List.copyOf(byText.values());
    }

    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
}
