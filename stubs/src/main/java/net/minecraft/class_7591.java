// Stand-in for Minecraft's MessageIndicator (class_7591), so schat builds and runs outside the game.
package net.minecraft;

public final class class_7591 {
}
