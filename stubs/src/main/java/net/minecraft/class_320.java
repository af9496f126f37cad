// Stand-in for Minecraft's Session (class_320), so schat builds and runs outside the game.
package net.minecraft;

public class class_320 {
    private final String username;

    public class_320(String username) {
        this.username = username;
    }

    // getUsername
    public String method_1676() {
        return username;
    }
}
