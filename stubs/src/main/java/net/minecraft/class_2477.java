// Stand-in for Minecraft's Language (class_2477), so schat builds and runs outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_2477 {
    private static final class_2477 INSTANCE = new class_2477();

    public static class_2477 method_10517() { // getInstance
        return INSTANCE;
    }

    // reorder: each visitable becomes its styled code points, left to right
    public List<class_5481> method_30933(List<class_5348> texts) {
        List<class_5481> result = new ArrayList<>();
        for (class_5348 text : texts) {
            result.add(visitor -> {
                int[] index = {0};
                return text.method_27658((style, string) -> {
                    for (int codePoint : string.codePoints().toArray()) {
                        if (!visitor.accept(index[0]++, style, codePoint)) {
                            return Optional.of(false);
                        }
                    }
                    return Optional.empty();
                }, class_2583.field_24360).isEmpty();
            });
        }
        return result;
    }
}
