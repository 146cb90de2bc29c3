// Stand-in for PolyScope's ScriptActionDefinitionParser: matches a dashboard line against "word <placeholder>...".
package com.ur.dashboardserver;

public class ScriptActionDefinitionParser {
    private final String word;
    private final int placeholders;

    public ScriptActionDefinitionParser(String definition) {
        String[] parts = definition.split(" ");
        word = parts[0];
        placeholders = parts.length - 1;
    }

    public boolean isMatch(String line) {
        String[] parts = split(line);
        return parts.length == placeholders + 1 && parts[0].equals(word) && !parts[placeholders].trim().isEmpty();
    }

    /** The placeholder's value; the last placeholder takes the rest of the line. */
    public String getArgument(int index, String line) {
        return split(line)[index + 1];
    }

    private String[] split(String line) {
        return line.trim().split(" ", placeholders + 1);
    }
}
