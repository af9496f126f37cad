// Stand-in for Minecraft's StringVisitable (class_5348), so schat builds and runs outside the game.
package net.minecraft;

import java.util.Optional;

public interface class_5348 {
    // StyledVisitor: a non-empty result stops the visit
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String text);
    }

    // visit: each (style, string) piece in order, unset style properties taken from the parent
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    static class_5348 method_29431(String text, class_2583 style) { // styled
        return new class_5348() {
            @Override
            public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 parent) {
                return visitor.accept(style.inherit(parent), text);
            }
        };
    }

    static class_5348 method_29433(class_5348... parts) { // concat
        return new class_5348() {
            @Override
            public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 parent) {
                for (class_5348 part : parts) {
                    Optional<T> result = part.method_27658(visitor, parent);
                    if (result.isPresent()) {
                        return result;
                    }
                }
                return Optional.empty();
            }
        };
    }
}
