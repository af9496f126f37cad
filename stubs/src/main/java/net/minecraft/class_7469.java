// Stand-in for Minecraft's MessageSignatureData (class_7469), so schat builds and runs outside the game.
package net.minecraft;

public final class class_7469 {
}
