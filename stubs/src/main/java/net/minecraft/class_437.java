// Stand-in for Minecraft's Screen (class_437): children, focus, mouse and key dispatch, Esc closing,
// typed characters to the focused child, and the hovered widget's tooltip drawn after the widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    protected final class_2561 field_22785;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;
    private class_7919 tooltip;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** The host's init: size, font, then the screen's own method_25426. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        children.clear();
        focused = null;
        method_25426();
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_25420(graphics, mouseX, mouseY, delta);
        for (class_339 child : children) {
            child.method_25394(graphics, mouseX, mouseY, delta);
        }
        if (tooltip != null) {
            graphics.method_51436(field_22793, tooltip.method_47405(field_22787), null, mouseX, mouseY);
            tooltip = null;
        }
    }

    public void method_47412(class_7919 tooltip, class_8000 positioner, boolean focused) {
        this.tooltip = tooltip;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : children) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                focused = child;
                dragging = button == 0;
                return true;
            }
        }
        focused = null;
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return dragging && focused != null && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Only ends a drag here; Minecraft also passes the release to the child under the mouse.
     */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        return false;
    }

    /**
     * Scrolling is never passed on here; Minecraft gives it to the child under the mouse.
     */
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public void method_16014(double mouseX, double mouseY) {
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Esc always closes here; Minecraft first checks shouldCloseOnEsc, and also moves focus
        // with Tab and the arrow keys, which is not done here.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.keyPressed(keyCode);
    }

    /** A typed character, for the focused child. */
    public boolean method_25400(char character, int modifiers) {
        return focused != null && focused.charTyped(character);
    }

    public void method_25393() {
    }

    public void method_25432() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
