// Stand-in for Minecraft's MutableText (class_5250), so schat builds and runs outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_10852(class_2561 text) { // append
        siblings.add(text);
        return this;
    }

    public class_5250 method_10862(class_2583 style) { // setStyle
        this.style = style;
        return this;
    }

    public class_5250 method_27692(class_124 formatting) { // formatted
        return method_10862(style.method_27706(formatting));
    }

    public class_5250 method_54663(int rgb) { // withColor
        return method_10862(style.method_36139(rgb));
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        method_27658((style, text) -> {
            out.append(text);
            return Optional.empty();
        }, class_2583.field_24360);
        return out.toString();
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27662() {
        return new class_5250(content);
    }

    @Override
    public class_5481 method_30937() {
        return class_2477.method_10517().method_30933(List.of(this)).get(0);
    }

    @Override
    public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 parent) {
        class_2583 own = style.inherit(parent);
        Optional<T> result = visitor.accept(own, content);
        for (int i = 0; result.isEmpty() && i < siblings.size(); i++) {
            result = siblings.get(i).method_27658(visitor, own);
        }
        return result;
    }
}
