// Stand-in for Minecraft's Tooltip (class_7919): its lines are the text split at line breaks.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public final class class_7919 {
    private final class_2561 text;

    private class_7919(class_2561 text) {
        this.text = text;
    }

    public static class_7919 method_47407(class_2561 text) {
        return new class_7919(text);
    }

    public List<class_5481> method_47405(class_310 client) {
        return Arrays.stream(text.getString().split("\n")).map(class_5481::new).toList();
    }
}
