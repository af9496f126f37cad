// Stand-in for Minecraft's PlayerEntityRenderState (class_10055), so schat builds and runs outside the game.
package net.minecraft;

public class class_10055 {
    public int field_53528; // entity id
    public double field_53332; // squared distance to the camera
    public boolean field_53461; // invisible to the player
    public float field_53330; // height
    public int field_61820; // light
    public String name; // host: the name on the label
}
