/*
 * Builds a sorted array of the code points that the default font storage currently has glyphs for,
 * keeping only visible, symbol-like characters. It reads the storage through accessor interfaces
 * and merges the per-width code point lists into one hash set to drop duplicates. Each entry is
 * then filtered with isAllowed, and the survivors are sorted. When the client or the default
 * storage is absent, it returns an empty array instead of failing.
 */
package dev.telrono.schat.client.symbol;

import dev.telrono.schat.mixin.FontManagerAccessor;
import dev.telrono.schat.mixin.FontStorageAccessor;
import dev.telrono.schat.mixin.MinecraftClientAccessor;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_377;
import net.minecraft.class_378;

/**
 * Collects the allowed code points from glyphs that are currently loaded in
 * Minecraft's default font storage.
 */
public final class UnicodeGlyphIndex {

  private UnicodeGlyphIndex() {
  }

  public static int[] load() {
    class_310 client = class_310.method_1551();
    if (client == null) {
      return new int[0];
    }

    class_378 fontManager = ((MinecraftClientAccessor) client).schat$getFontManager();
    Map<class_2960, class_377> storages = ((FontManagerAccessor) fontManager).schat$getFontStorages();
    class_377 storage = storages.get(class_310.field_1740);
    if (storage == null) {
      return new int[0];
    }

    Int2ObjectMap<IntList> codePointsByWidth = ((FontStorageAccessor) storage).schat$getCharactersByWidth();
    // A code point listed under several widths appears only once after merging into the set.
    IntOpenHashSet indexed = new IntOpenHashSet();
    for (IntList bucket : codePointsByWidth.values()) {
      indexed.addAll(bucket);
    }

    int[] source = indexed.toIntArray();
    // Filled up to count, then trimmed to that length by copyOf.
    int[] safe = new int[source.length];
    int count = 0;
    for (int codePoint : source) {
      if (isAllowed(codePoint)) {
        safe[count++] = codePoint;
      }
    }

    int[] result = Arrays.copyOf(safe, count);
    // Sorting gives a fixed order, since the set's iteration order is not defined.
    Arrays.sort(result);
    return result;
  }

  private static boolean isAllowed(int codePoint) {
    // Values outside the Unicode range and the whole surrogate block are rejected first, so lone
    // surrogates never reach the category checks.
    if (!Character.isValidCodePoint(codePoint) || (codePoint >= 0xD800 && codePoint <= 0xDFFF)) {
      return false;
    }

    if (Character.isISOControl(codePoint)) {
      return false;
    }

    // Marks and invisible categories are excluded even when they fall inside an allowed block.
    int type = Character.getType(codePoint);
    if (type == Character.CONTROL
        || type == Character.FORMAT
        || type == Character.PRIVATE_USE
        || type == Character.SURROGATE
        || type == Character.UNASSIGNED
        || type == Character.COMBINING_SPACING_MARK
        || type == Character.NON_SPACING_MARK
        || type == Character.ENCLOSING_MARK) {
      return false;
    }

    // Only the listed blocks pass, bounds inclusive: Latin-1 punctuation and signs, general
    // punctuation, currency, letterlike symbols, arrows, math operators, technical symbols, box
    // drawing, blocks and shapes, miscellaneous symbols, dingbats and several emoji blocks. So
    // 0x41 fails here, while 0x2192 passes.
    return isInRange(codePoint, 0x00A1, 0x00BF)
        || isInRange(codePoint, 0x2010, 0x206F)
        || isInRange(codePoint, 0x20A0, 0x20CF)
        || isInRange(codePoint, 0x2100, 0x214F)
        || isInRange(codePoint, 0x2190, 0x21FF)
        || isInRange(codePoint, 0x2200, 0x22FF)
        || isInRange(codePoint, 0x2300, 0x23FF)
        || isInRange(codePoint, 0x2500, 0x257F)
        || isInRange(codePoint, 0x2580, 0x259F)
        || isInRange(codePoint, 0x25A0, 0x25FF)
        || isInRange(codePoint, 0x2600, 0x26FF)
        || isInRange(codePoint, 0x2700, 0x27BF)
        || isInRange(codePoint, 0x27F0, 0x27FF)
        || isInRange(codePoint, 0x2B00, 0x2BFF)
        || isInRange(codePoint, 0x1F300, 0x1F5FF)
        || isInRange(codePoint, 0x1F600, 0x1F64F)
        || isInRange(codePoint, 0x1F680, 0x1F6FF)
        || isInRange(codePoint, 0x1F780, 0x1F7FF)
        || isInRange(codePoint, 0x1F900, 0x1F9FF)
        || isInRange(codePoint, 0x1FA70, 0x1FAFF);
  }

  private static boolean isInRange(int codePoint, int min, int max) {
    return codePoint >= min && codePoint <= max;
  }
}
