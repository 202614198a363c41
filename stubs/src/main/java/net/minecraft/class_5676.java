// Stand-in for Minecraft's CyclingButtonWidget (class_5676) and its builder: a click moves to the
// next value (Shift: the previous one), shows "caption: value" and calls back.
package net.minecraft;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.lwjgl.glfw.GLFW;

public class class_5676<T> extends class_339 {
    public interface UpdateCallback<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    /**
     * The value text of an enum's builder: an untyped lambda then sees the enum's members. The
     * values given later fix the builder's type.
     */
    public interface EnumValueText<E extends Enum<E>> extends Function<E, class_2561> {
    }

    public static final class Builder<T> {
        private final Function<T, class_2561> valueText;
        private List<T> values = List.of();
        private T initial;
        private Function<T, class_7919> tooltip = value -> null;

        private Builder(Function<T, class_2561> valueText) {
            this.valueText = valueText;
        }

        @SafeVarargs
        public final <V> Builder<V> method_32624(V... values) {
            return method_32620(Arrays.asList(values));
        }

        @SuppressWarnings("unchecked")
        public <V> Builder<V> method_32620(List<V> values) {
            this.values = (List<T>) List.copyOf(values);
            return (Builder<V>) this;
        }

        public Builder<T> method_32619(T initial) {
            this.initial = initial;
            return this;
        }

        public Builder<T> method_32618(Function<T, class_7919> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 caption,
                UpdateCallback<T> callback) {
            return new class_5676<>(x, y, width, height, caption, this, callback);
        }
    }

    private final class_2561 caption;
    private final Builder<T> builder;
    private final UpdateCallback<T> callback;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 caption, Builder<T> builder,
            UpdateCallback<T> callback) {
        super(x, y, width, height, caption);
        this.caption = caption;
        this.builder = builder;
        this.callback = callback;
        show(builder.initial != null ? builder.initial : builder.values.getFirst());
    }

    public static Builder<Boolean> method_32613(boolean initial) {
        return new Builder<Boolean>(on -> class_2561.method_43470(on ? "ON" : "OFF"))
                .method_32624(true, false).method_32619(initial);
    }

    public static <T> Builder<T> method_32606(Function<T, class_2561> valueText) {
        return new Builder<>(valueText);
    }

    public static <E extends Enum<E>> Builder<E> method_32606(EnumValueText<E> valueText) {
        return new Builder<>(valueText);
    }

    private void show(T value) {
        this.value = value;
        message = caption.method_27661().method_27693(": ").method_10852(builder.valueText.apply(value));
        method_47400(builder.tooltip.apply(value));
    }

    /**
     * Only a click cycles the value here; Minecraft also steps it with the mouse wheel.
     */
    @Override
    protected void onClick() {
        List<T> values = builder.values;
        int step = (class_310.method_1551().heldModifiers & GLFW.GLFW_MOD_SHIFT) != 0 ? -1 : 1;
        show(values.get(Math.floorMod(values.indexOf(value) + step, values.size())));
        callback.onValueChange(this, value);
    }
}
