// Stand-in for Minecraft's Entity (class_1297), so schat builds and runs outside the game.
package net.minecraft;

public class class_1297 {
    private final int id;
    public double x;
    public double y;
    public double z;

    public class_1297(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
