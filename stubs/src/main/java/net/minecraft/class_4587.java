// Stand-in for Minecraft's MatrixStack (class_4587): 2D translate and scale, enough to place drawing.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    /** {scaleX, scaleY, translateX, translateY} of each pushed entry. */
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[] {1, 1, 0, 0});
    }

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        float[] m = stack.peek();
        m[2] += m[0] * x;
        m[3] += m[1] * y;
    }

    public void method_22905(float x, float y, float z) {
        float[] m = stack.peek();
        m[0] *= x;
        m[1] *= y;
    }

    public int x(float x) {
        return Math.round(stack.peek()[2] + stack.peek()[0] * x);
    }

    public int y(float y) {
        return Math.round(stack.peek()[3] + stack.peek()[1] * y);
    }

    public float scale() {
        return stack.peek()[0];
    }
}
