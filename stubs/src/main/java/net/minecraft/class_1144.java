// Stand-in for Minecraft's SoundManager (class_1144), so schat builds and runs outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1109> played = new ArrayList<>();

    // play
    public void method_4873(class_1109 sound) {
        played.add(sound);
    }

    public List<class_1109> played() {
        return List.copyOf(played);
    }
}
