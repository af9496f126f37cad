// Stand-in for Minecraft's value-first packet encoder (class_9142), so schat builds and runs outside the game.
package net.minecraft;

@FunctionalInterface
public interface class_9142<B, V> {
    void encode(V value, B buf);
}
