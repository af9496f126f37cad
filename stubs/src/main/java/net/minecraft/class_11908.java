// Stand-in for Minecraft's KeyInput (class_11908), so schat builds and runs outside the game.
package net.minecraft;

// A key press with GLFW key codes; modifiers bit 1 is Shift.
public record class_11908(int key, int modifiers) {
    public static final int ESCAPE = 256;
    public static final int ENTER = 257;
    public static final int BACKSPACE = 259;
    public static final int RIGHT = 262;
    public static final int LEFT = 263;
    public static final int DOWN = 264;
    public static final int UP = 265;
    public static final int HOME = 268;
    public static final int END = 269;
    public static final int SHIFT = 1;

    public class_11908(int key) {
        this(key, 0);
    }

    // isEnter
    public boolean method_74230() {
        return key == ENTER;
    }

    // isEscape
    public boolean method_74231() {
        return key == ESCAPE;
    }

    public boolean hasShift() {
        return (modifiers & SHIFT) != 0;
    }
}
