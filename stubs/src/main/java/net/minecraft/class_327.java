// Stand-in for Minecraft's TextRenderer (class_327), so schat builds and runs outside the game.
package net.minecraft;

import java.util.List;

public class class_327 {
    public final int field_2000 = 9; // fontHeight
    private final class_5225 handler = new class_5225();

    public enum class_6415 { // TextLayerType
        field_33995 // NORMAL
    }

    public int method_1727(String text) { // getWidth
        return method_27525(class_5348.method_29431(text, class_2583.field_24360));
    }

    public int method_30880(class_5481 text) { // getWidth
        int[] width = {0};
        text.accept((index, style, codePoint) -> {
            width[0] += class_5225.width(codePoint, style);
            return true;
        });
        return width[0];
    }

    public int method_27525(class_5348 text) { // getWidth
        return method_30880(class_2477.method_10517().method_30933(List.of(text)).get(0));
    }

    public class_5225 method_27527() { // getTextHandler
        return handler;
    }
}
