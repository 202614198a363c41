// Stand-in for Minecraft's ClickableWidget (class_339): bounds, active flag, message, tooltip. While
// rendering, a hovered widget hands its tooltip to the open screen's method_47412.
package net.minecraft;

public abstract class class_339 {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected class_2561 message;
    public boolean field_22763 = true;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_48579(graphics, mouseX, mouseY, delta);
        class_437 screen = class_310.method_1551().field_1755;
        if (tooltip != null && screen != null && isOver(mouseX, mouseY)) {
            screen.method_47412(tooltip, null, false);
        }
    }

    /**
     * Draws a flat grey box and a centred label; Minecraft draws the widget's texture instead.
     */
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(x, y, x + width, y + height, 0xFF404040);
        graphics.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2,
                field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    protected boolean isOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    boolean mouseClicked(double mouseX, double mouseY, int button) {
        // No click sound is played here, unlike Minecraft, where a handled click plays the button
        // press sound.
        if (field_22763 && button == 0 && isOver(mouseX, mouseY)) {
            onClick();
            return true;
        }
        return false;
    }

    protected void onClick() {
    }

    boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    boolean keyPressed(int keyCode) {
        return false;
    }

    boolean charTyped(char character) {
        return false;
    }
}
