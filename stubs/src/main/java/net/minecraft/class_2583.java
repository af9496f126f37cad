// Stand-in for Minecraft's Style (class_2583), so schat builds and runs outside the game.
package net.minecraft;

/**
 * This stub holds only colour, the five flags and the insertion, while Minecraft's Style also
 * carries click and hover events and a font.
 */
public record class_2583(class_5251 color, boolean bold, boolean italic, boolean underlined,
        boolean strikethrough, boolean obfuscated, String insertion) {
    public static final class_2583 field_24360 = new class_2583(null, false, false, false, false, false, null); // EMPTY

    public boolean method_10967() { // isEmpty
        return equals(field_24360);
    }

    public class_5251 method_10973() { // getColor
        return color;
    }

    public boolean method_10984() { // isBold
        return bold;
    }

    public boolean method_10966() { // isItalic
        return italic;
    }

    public boolean method_10965() { // isUnderlined
        return underlined;
    }

    public boolean method_10986() { // isStrikethrough
        return strikethrough;
    }

    public boolean method_10987() { // isObfuscated
        return obfuscated;
    }

    public String method_10955() { // getInsertion
        return insertion;
    }

    public class_2583 method_36139(int rgb) { // withColor
        return withColor(new class_5251(rgb & 0xFFFFFF));
    }

    public class_2583 method_10977(class_124 formatting) { // withColor; null colour for a non-colour formatting
        return withColor(formatting.method_543() ? new class_5251(formatting.method_532()) : null);
    }

    public class_2583 method_10982(boolean bold) { // withBold
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion);
    }

    public class_2583 method_10978(boolean italic) { // withItalic
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion);
    }

    public class_2583 method_30938(boolean underlined) { // withUnderline
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion);
    }

    public class_2583 method_36140(boolean strikethrough) { // withStrikethrough
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion);
    }

    public class_2583 method_36141(boolean obfuscated) { // withObfuscated
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion);
    }

    public class_2583 method_10975(String insertion) { // withInsertion
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion);
    }

    public class_2583 method_27706(class_124 formatting) { // withFormatting
        return switch (formatting) {
            case field_1051 -> method_36141(true);
            case field_1067 -> method_10982(true);
            case field_1055 -> method_36140(true);
            case field_1073 -> method_30938(true);
            case field_1056 -> method_10978(true);
            case field_1070 -> field_24360;
            default -> method_10977(formatting);
        };
    }

    private class_2583 withColor(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, insertion);
    }

    // Host: this style with whatever it leaves unset taken from the parent
    class_2583 inherit(class_2583 parent) {
        // Unlike Minecraft's Style, whose flags are nullable so that an explicit false overrides
        // the parent, each flag here is a plain boolean, so a child's false never clears a
        // parent's true.
        return new class_2583(color != null ? color : parent.color, bold || parent.bold, italic || parent.italic,
                underlined || parent.underlined, strikethrough || parent.strikethrough,
                obfuscated || parent.obfuscated, insertion != null ? insertion : parent.insertion);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        if (color != null) out.append(",color=").append(color);
        if (bold) out.append(",bold");
        if (italic) out.append(",italic");
        if (underlined) out.append(",underlined");
        if (strikethrough) out.append(",strikethrough");
        if (obfuscated) out.append(",obfuscated");
        if (insertion != null) out.append(",insertion=").append(insertion);
        return "{" + (out.length() > 0 ? out.substring(1) : "") + "}";
    }
}
