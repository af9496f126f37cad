// Stand-in for Minecraft's RenderLayer (class_12249), so schat builds and runs outside the game.
package net.minecraft;

public final class class_12249 {
    private static final class_12249 LAYER = new class_12249();

    public static class_12249 method_75999() {
        return LAYER;
    }
}
