// Stand-in for Minecraft's Text (class_2561), so schat builds and runs outside the game.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String text) { // literal
        return new class_5250(text);
    }

    static class_5250 method_43473() { // empty
        return new class_5250("");
    }

    String getString();

    class_2583 method_10866(); // getStyle

    List<class_2561> method_10855(); // getSiblings

    class_5250 method_27662(); // copyContentOnly

    class_5481 method_30937(); // asOrderedText
}
