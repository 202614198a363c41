// Stand-in for Minecraft's OrderedText (class_5481): one line of a tooltip.
package net.minecraft;

public record class_5481(String text) {
}
