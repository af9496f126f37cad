// Stand-in for Minecraft's RegistryEntry (class_6880), so schat builds and runs outside the game.
package net.minecraft;

public interface class_6880<T> {
    T comp_349(); // value
}
