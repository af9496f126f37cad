// Stand-in for Minecraft's ordered render command queue (class_11659), so schat builds and runs outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_11659 {
    // the queue for one draw order
    class_11785 method_73529(int order);

    record Submitted(int order, String text, int color, int vertexCount) {
    }

    // The host's queue: keeps every submission in order.
    final class Recording implements class_11659 {
        private final List<Submitted> submitted = new ArrayList<>();

        @Override
        public class_11785 method_73529(int order) {
            return new class_11785() {
                @Override
                public void method_73483(class_4587 matrices, class_12249 layer, class_11785.class_11786 geometry) {
                    Vertices vertices = new Vertices();
                    geometry.render(matrices.peek(), vertices);
                    submitted.add(new Submitted(order, null, vertices.color, vertices.count));
                }

                @Override
                public void method_73478(class_4587 matrices, float x, float y, class_5481 text, boolean shadow,
                        class_327.class_6415 layerType, int light, int color, int background, int outline) {
                    // A text submission keeps only its characters, its colour and its order;
                    // position, shadow, light, background and style are dropped, while the game
                    // draws them all.
                    StringBuilder chars = new StringBuilder();
                    text.accept((index, style, codePoint) -> {
                        chars.appendCodePoint(codePoint);
                        return true;
                    });
                    submitted.add(new Submitted(order, chars.toString(), color, 0));
                }
            };
        }

        public List<Submitted> submitted() {
            return List.copyOf(submitted);
        }

        // Counts the vertices a geometry callback emits; keeps the last colour.
        private static final class Vertices implements class_4588 {
            int count;
            int color;

            @Override
            public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
                count++;
                return this;
            }

            @Override
            public class_4588 method_39415(int argb) {
                color = argb;
                return this;
            }

            @Override
            public class_4588 method_60803(int light) {
                return this;
            }
        }
    }
}
