// Stand-in for Minecraft's FontManager (class_378), so schat builds and runs outside the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_378 {
    // first and last code point of each range in the default font
    private static final int[] DEFAULT_RANGES = {
        0x21, 0x7E, 0xA0, 0xFF, 0x2010, 0x2027, 0x2190, 0x21FF, 0x2200, 0x22FF, 0x2500, 0x257F,
        0x25A0, 0x25FF, 0x2600, 0x26FF, 0x2700, 0x27BF, 0x1F600, 0x1F64F, 0xE000, 0xE00F
    };

    private final Map<class_2960, class_377> field_2259 = new HashMap<>(); // font storages by font id

    public class_378() {
        class_377 font = new class_377();
        font.add(0x20, 0x20, 4);
        for (int i = 0; i < DEFAULT_RANGES.length; i += 2) {
            font.add(DEFAULT_RANGES[i], DEFAULT_RANGES[i + 1], 6);
        }
        field_2259.put(class_310.field_1740, font);
    }
}
