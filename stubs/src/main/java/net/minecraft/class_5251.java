// Stand-in for Minecraft's TextColor (class_5251), so schat builds and runs outside the game.
package net.minecraft;

public record class_5251(int rgb) {
    public int method_27716() { // getRgb
        return rgb;
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
