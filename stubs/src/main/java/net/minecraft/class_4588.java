// Stand-in for Minecraft's VertexConsumer (class_4588), so schat builds and runs outside the game.
package net.minecraft;

public interface class_4588 {
    class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z); // vertex

    class_4588 method_39415(int argb); // color

    class_4588 method_60803(int light); // light
}
