// Stand-in for Minecraft's DrawContext (class_332). It draws no pixels: it records what is drawn
// (text as a string in screen coordinates after the matrix stack, with its colour; fills; borders;
// tooltips) into its class_4598, so that a run can print it.
package net.minecraft;

import java.util.List;
import java.util.stream.Collectors;

public class class_332 {
    /** One drawn thing; for text, x2 is the scale it was drawn at, in hundredths. */
    public record Drawn(String kind, String text, int x, int y, int x2, int y2, int color) {
        @Override
        public String toString() {
            return kind + " " + (text != null ? "\"" + text + "\" " : "") + x + "," + y
                    + (text == null ? " to " + x2 + "," + y2 : "") + String.format(" #%06X", color & 0xFFFFFF);
        }
    }

    private final class_310 client;
    private final class_4597.class_4598 consumers;
    private final class_4587 matrices = new class_4587();

    public class_332(class_310 client, class_4597.class_4598 consumers) {
        this.client = client;
        this.consumers = consumers;
    }

    public class_4597.class_4598 method_51450() {
        return consumers;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    private void record(String kind, String text, int x, int y, int x2, int y2, int color) {
        consumers.drawn.add(new Drawn(kind, text, matrices.x(x), matrices.y(y),
                text == null ? matrices.x(x2) : Math.round(matrices.scale() * 100), text == null ? matrices.y(y2) : 0,
                color));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", null, x1, y1, x2, y2, color);
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        record("border", null, x, y, x + width, y + height, color);
    }

    /**
     * The shadow flag is ignored here; Minecraft draws a darker copy one pixel down and right when
     * it is true.
     */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y, 0, 0, color);
        return x + font.method_1727(text);
    }

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return method_51433(font, text, x, y, color, true);
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        // Only the outer text's own formatting colour is used, for the whole string; Minecraft
        // colours each sibling by its own style.
        int shown = text instanceof class_5250 mutable ? mutable.colorOr(color) : color;
        return method_51433(font, text.getString(), x, y, shown, true);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_27535(font, text, centerX - font.method_27525(text) / 2, y, color);
    }

    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        record("tooltip", text.getString(), x, y, 0, 0, 0xFFFFFF);
    }

    public void method_51436(class_327 font, List<class_5481> lines, class_8000 positioner, int x, int y) {
        record("tooltip", lines.stream().map(class_5481::text).collect(Collectors.joining("\n")), x, y, 0, 0, 0xFFFFFF);
    }

    /**
     * Empty here, so nothing is clipped; in Minecraft this starts a scissor region that cuts off
     * drawing outside the rectangle.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_51452() {
    }
}
