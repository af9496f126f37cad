// Stand-in for Minecraft's CameraRenderState (class_12075), so schat builds and runs outside the game.
package net.minecraft;

import org.joml.Quaternionf;

public class class_12075 {
    public Quaternionf field_63081 = new Quaternionf(); // orientation
}
