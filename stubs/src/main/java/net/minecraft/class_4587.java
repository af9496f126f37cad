// Stand-in for Minecraft's MatrixStack (class_4587), so schat builds and runs outside the game.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    // push
    public void method_22903() {
        stack.push(new class_4665(new Matrix4f(peek().matrix)));
    }

    // pop
    public void method_22909() {
        stack.pop();
    }

    // translate
    public void method_22904(double x, double y, double z) {
        peek().matrix.translate((float) x, (float) y, (float) z);
    }

    // multiply
    public void method_22907(Quaternionf rotation) {
        peek().matrix.rotate(rotation);
    }

    // scale
    public void method_22905(float x, float y, float z) {
        peek().matrix.scale(x, y, z);
    }

    public class_4665 peek() {
        return stack.peek();
    }

    // Entry: one level of the stack
    public static final class class_4665 {
        public final Matrix4f matrix;

        class_4665(Matrix4f matrix) {
            this.matrix = matrix;
        }
    }
}
