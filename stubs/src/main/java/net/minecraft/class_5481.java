// Stand-in for Minecraft's OrderedText (class_5481), so schat builds and runs outside the game.
package net.minecraft;

public interface class_5481 {
    // false when the visitor stopped early
    boolean accept(class_5224 visitor);
}
