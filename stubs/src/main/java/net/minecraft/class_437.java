// Stand-in for Minecraft's Screen (class_437), so schat builds and runs outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 title;
    public class_310 field_22787; // client
    public class_327 field_22793; // textRenderer
    public int field_22789; // width
    public int field_22790; // height
    private final List<class_342> children = new ArrayList<>();
    private class_342 focused;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    // init
    protected void method_25426() {
    }

    // removed
    public void method_25432() {
    }

    // addSelectableChild
    protected <T extends class_342> T method_25429(T child) {
        children.add(child);
        return child;
    }

    public List<class_342> children() {
        return children;
    }

    // setFocused
    public void method_25395(class_342 child) {
        focused = child;
    }

    // getFocused
    public class_342 method_25399() {
        return focused;
    }

    // render
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
    }

    // mouseClicked
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_342 child : children) {
            if (child.method_25402(click, doubled)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    // mouseScrolled
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    // keyPressed
    public boolean method_25404(class_11908 input) {
        // This only passes the key to the focused field; the game's Screen first closes itself on
        // Escape.
        return focused != null && focused.method_25404(input);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }
}
