// Stand-in for Minecraft's TextFieldWidget (class_342): text typed at its end while focused and
// editable, a predicate and a maximum length on every change, Backspace, a changed-listener, and
// the text colour drawn as set.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> predicate = text -> true;
    private Consumer<String> listener;
    private boolean editable = true;
    private int color = 0xE0E0E0;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1890(Predicate<String> predicate) {
        this.predicate = predicate;
    }

    public void method_1852(String text) {
        if (predicate.test(text)) {
            this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
            if (listener != null) {
                listener.accept(this.text);
            }
        }
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1868(int color) {
        this.color = color;
    }

    /**
     * Typing always goes at the end, and a change longer than the maximum is dropped whole;
     * Minecraft inserts at the cursor and cuts the input to fit.
     */
    private boolean write(String changed) {
        if (editable && changed.length() <= maxLength) {
            method_1852(changed);
        }
        return true;
    }

    @Override
    boolean charTyped(char character) {
        return write(text + character);
    }

    @Override
    boolean keyPressed(int keyCode) {
        // Only Backspace is handled here; there are no cursor or selection keys.
        return keyCode == GLFW.GLFW_KEY_BACKSPACE && !text.isEmpty() && write(text.substring(0, text.length() - 1));
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(x, y, x + width, y + height, 0xFF000000);
        graphics.method_51433(font, text, x + 4, y + (height - 8) / 2, editable ? color : 0x707070, true);
    }
}
