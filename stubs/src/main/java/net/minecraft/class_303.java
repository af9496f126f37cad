// Stand-in for Minecraft's ChatHudLine (class_303), so schat builds and runs outside the game.
package net.minecraft;

// creationTick, content, signature, indicator
public record class_303(int comp_892, class_2561 comp_893, class_7469 comp_915, class_7591 comp_894) {
}
