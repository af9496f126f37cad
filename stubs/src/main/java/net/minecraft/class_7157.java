// Stand-in for Minecraft's CommandRegistryAccess (class_7157), so schat builds and runs outside the game.
package net.minecraft;

public class class_7157 {
}
