// Stand-in for Minecraft's SoundEvent (class_3414), so schat builds and runs outside the game.
package net.minecraft;

public record class_3414(class_2960 id) {
}
