// Stand-in for Minecraft's FontStorage (class_377), so schat builds and runs outside the game.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

public class class_377 {
    private final Int2ObjectMap<IntList> field_2249 = new Int2ObjectOpenHashMap<>(); // code points by glyph width

    public void add(int first, int last, int width) {
        IntList bucket = field_2249.computeIfAbsent(width, w -> new IntArrayList());
        for (int codePoint = first; codePoint <= last; codePoint++) {
            bucket.add(codePoint);
        }
    }
}
