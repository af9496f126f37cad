// Stand-in for Minecraft's Rect2i (class_768), so schat builds and runs outside the game.
package net.minecraft;

public class class_768 {
    private final int x;
    private int y;
    private final int width;
    private final int height;

    public class_768(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int method_3321() {
        return x;
    }

    public int method_3322() {
        return y;
    }

    public int method_3319() {
        return width;
    }

    public int method_3320() {
        return height;
    }

    // setY
    public void method_35781(int y) {
        this.y = y;
    }
}
