// Stand-in for Minecraft's PacketDecoder (class_9141), so schat builds and runs outside the game.
package net.minecraft;

@FunctionalInterface
public interface class_9141<B, V> {
    V decode(B buf);
}
