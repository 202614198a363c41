// Stand-in for Minecraft's client (class_310), headless. Besides what the mod calls, it has the
// host's part as plain public calls for a driver: join or leave a world, tick, render a frame into
// a recording class_332, keys, mouse, typed text and window size. Toasts, chat lines and sounds are
// kept for the driver to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The world while joined; the mod only asks whether there is one. */
    public World field_1687;
    public Player field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final Options field_1690 = new Options();
    private final Toasts toasts = new Toasts();
    private final Sounds sounds = new Sounds();
    private final DebugHud debugHud = new DebugHud();
    private final Window window = new Window();

    /** The loader's end-of-tick hooks and HUD layers, added by the stand-in loaders. */
    public final List<Runnable> endTickHooks = new ArrayList<>();
    public final List<Consumer<class_332>> hudLayers = new ArrayList<>();
    /** What the driver reads back. */
    public final List<class_370> shownToasts = new ArrayList<>();
    public final List<String> chat = new ArrayList<>();
    public final List<String> playedSounds = new ArrayList<>();
    /** GLFW modifier bits held while the mouse is used (Shift reverses cycling buttons). */
    public int heldModifiers;
    private double mouseX;
    private double mouseY;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.width, window.height);
        }
    }

    public Toasts method_1566() {
        return toasts;
    }

    public Sounds method_1483() {
        return sounds;
    }

    public DebugHud method_53526() {
        return debugHud;
    }

    public Window method_22683() {
        return window;
    }

    // ---- The host's part ----

    public void joinWorld() {
        field_1687 = new World();
        field_1724 = new Player();
    }

    public void leaveWorld() {
        field_1687 = null;
        field_1724 = null;
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) {
            if (field_1755 != null) {
                field_1755.method_25393();
            }
            endTickHooks.forEach(Runnable::run);
        }
    }

    /** Renders the HUD layers (in a world) and then the open screen; returns what was drawn. */
    public List<class_332.Drawn> render() {
        class_4597.class_4598 consumers = new class_4597.class_4598();
        class_332 graphics = new class_332(this, consumers);
        if (field_1687 != null) {
            hudLayers.forEach(layer -> layer.accept(graphics));
        }
        if (field_1755 != null) {
            field_1755.method_25394(graphics, (int) mouseX, (int) mouseY, 0F);
        }
        return consumers.drawn;
    }

    /** A key press: to the open screen, else F1, F3 and the registered key bindings. */
    public void pressKey(int key, int modifiers) {
        if (field_1755 != null) {
            field_1755.method_25404(key, 0, modifiers);
        } else if (key == GLFW.GLFW_KEY_F1) {
            field_1690.field_1842 = !field_1690.field_1842;
        } else if (key == GLFW.GLFW_KEY_F3) {
            debugHud.shown = !debugHud.shown;
        } else {
            class_304.press(key);
        }
    }

    public void typeText(String text) {
        for (char c : text.toCharArray()) {
            if (field_1755 != null) {
                field_1755.method_25400(c, 0);
            }
        }
    }

    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (field_1755 != null) {
            field_1755.method_16014(x, y);
        }
    }

    public boolean mouseDown(double x, double y) {
        mouseX = x;
        mouseY = y;
        return field_1755 != null && field_1755.method_25402(x, y, 0);
    }

    public boolean drag(double x, double y) {
        double dx = x - mouseX;
        double dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        return field_1755 != null && field_1755.method_25403(x, y, 0, dx, dy);
    }

    public void mouseUp(double x, double y) {
        if (field_1755 != null) {
            field_1755.method_25406(x, y, 0);
        }
    }

    public void click(double x, double y) {
        mouseDown(x, y);
        mouseUp(x, y);
    }

    public boolean scroll(double x, double y, double amount) {
        return field_1755 != null && field_1755.method_25401(x, y, 0, amount);
    }

    /** Sets the scaled window size; an open screen is laid out again, as on a resize. */
    public void resize(int width, int height) {
        window.width = width;
        window.height = height;
        if (field_1755 != null) {
            field_1755.init(this, width, height);
        }
    }

    public static final class World {
    }

    public final class Player {
        public void method_7353(class_2561 message, boolean overlay) {
            chat.add(message.getString());
        }
    }

    public static final class Options {
        /** HUD hidden with F1. */
        public boolean field_1842;
    }

    public final class Toasts {
        public void method_1999(class_370 toast) {
            shownToasts.add(toast);
        }
    }

    public final class Sounds {
        public void method_4873(class_1109 sound) {
            playedSounds.add(sound.sound().id());
        }
    }

    public static final class DebugHud {
        private boolean shown;

        public boolean method_53536() {
            return shown;
        }
    }

    public static final class Window {
        private int width = 640;
        private int height = 360;

        public int method_4486() {
            return width;
        }

        public int method_4502() {
            return height;
        }
    }
}
