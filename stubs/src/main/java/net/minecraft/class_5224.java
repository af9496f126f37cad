// Stand-in for Minecraft's CharacterVisitor (class_5224), so schat builds and runs outside the game.
package net.minecraft;

public interface class_5224 {
    // index counts code points; return false to stop
    boolean accept(int index, class_2583 style, int codePoint);
}
