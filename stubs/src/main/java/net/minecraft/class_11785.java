// Stand-in for Minecraft's render command queue of one draw order (class_11785), so schat builds and runs outside the game.
package net.minecraft;

public interface class_11785 {
    // submit custom geometry
    void method_73483(class_4587 matrices, class_12249 layer, class_11786 geometry);

    // submit text
    void method_73478(class_4587 matrices, float x, float y, class_5481 text, boolean shadow,
            class_327.class_6415 layerType, int light, int color, int background, int outline);

    @FunctionalInterface
    interface class_11786 {
        void render(class_4587.class_4665 entry, class_4588 vertices);
    }
}
