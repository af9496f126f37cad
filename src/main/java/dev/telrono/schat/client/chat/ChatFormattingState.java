/*
 * Keeps one CharStyle per character of the chat input, kept aligned with the text by sync, which
 * matches the shared prefix and suffix of old and new text and gives inserted characters fresh
 * plain styles. Range methods clamp start and end to the list, then set or test colour and
 * decorations; each toggle first checks whether the whole range already has the flag. format
 * renders the visible slice of input by merging runs of equal resolved style, while encode and
 * restoreLegacy hand the styles to ChatFormattingCodec, with encode also storing its result in
 * ChatFormattingHistory.
 */
package dev.telrono.schat.client.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

// Stores advanced per-character color for the local chat input.
public final class ChatFormattingState {
	/**
	 * Sixteen entries addressed by colorIndex; each code char is the lowercase legacy code that
	 * colorIndex searches for.
	 */
	public static final Color[] COLORS = {
			new Color('0', 0x000000), new Color('1', 0x0000AA), new Color('2', 0x00AA00),
			new Color('3', 0x00AAAA), new Color('4', 0xAA0000), new Color('5', 0xAA00AA),
			new Color('6', 0xFFAA00), new Color('7', 0xAAAAAA), new Color('8', 0x555555),
			new Color('9', 0x5555FF), new Color('a', 0x55FF55), new Color('b', 0x55FFFF),
			new Color('c', 0xFF5555), new Color('d', 0xFF55FF), new Color('e', 0xFFFF55),
			new Color('f', 0xFFFFFF)
	};

	/**
	 * Shared instance handed out by styleAt for out-of-range indices, so changing its fields would
	 * change the plain style everywhere.
	 */
	static final CharStyle PLAIN = new CharStyle();
	/**
	 * Normally the same length as text; restore can break that, and sync then notices it and
	 * rebuilds.
	 */
	private final List<CharStyle> styles = new ArrayList<>();
	private String text = "";

	public void sync(String newText) {
		// A size mismatch, as after restoring a list of another length, discards all styles and
		// starts plain.
		if (styles.size() != text.length()) {
			reset(newText);
			return;
		}

		if (newText.equals(text)) {
			return;
		}

		int oldLength = text.length();
		int newLength = newText.length();
		// Example: old "hello", new "help" gives prefix 3 and stops the suffix at once on 'o'
		// against 'p', so styles 0 to 2 are kept and 'p' gets one new plain style.
		int prefix = 0;
		while (prefix < oldLength && prefix < newLength && text.charAt(prefix) == newText.charAt(prefix)) {
			prefix++;
		}

		int oldSuffix = oldLength;
		int newSuffix = newLength;
		// The suffix may not cross the prefix, so for "aa" to "aaa" the prefix takes both old
		// characters and only the added third one is new.
		while (oldSuffix > prefix && newSuffix > prefix && text.charAt(oldSuffix - 1) == newText.charAt(newSuffix - 1)) {
			oldSuffix--;
			newSuffix--;
		}

		List<CharStyle> updated = new ArrayList<>(newLength);
		for (int i = 0; i < prefix; i++) {
			updated.add(styles.get(i));
		}
		for (int i = prefix; i < newSuffix; i++) {
			updated.add(new CharStyle());
		}
		for (int i = oldSuffix; i < oldLength; i++) {
			updated.add(styles.get(i));
		}
		styles.clear();
		styles.addAll(updated);
		text = newText;
	}

	/**
	 * An empty or inverted range does nothing; colorIndex is stored as given, so -1 clears the
	 * colour.
	 */
	public void setColor(int start, int end, int colorIndex) {
		start = clamp(start);
		end = clamp(end);
		if (start >= end) {
			return;
		}

		for (int i = start; i < end; i++) {
			styles.get(i).colorIndex = colorIndex;
		}
	}

	/**
	 * -1 is returned both for an empty range and for mixed colours, the same value that means no
	 * colour.
	 */
	public int getUniformColorIndex(int start, int end) {
		start = clamp(start);
		end = clamp(end);
		if (start >= end) {
			return -1;
		}

		int colorIndex = styles.get(start).colorIndex;
		for (int i = start + 1; i < end; i++) {
			if (styles.get(i).colorIndex != colorIndex) {
				return -1;
			}
		}
		return colorIndex;
	}

	public void toggleBold(int start, int end) {
		// The new value comes from the whole range: if every character is bold it is cleared,
		// otherwise all become bold; an empty range changes nothing.
		boolean enabled = !isBoldActive(start, end);
		start = clamp(start);
		end = clamp(end);
		for (int i = start; i < end; i++) {
			styles.get(i).bold = enabled;
		}
	}

	public void toggleItalic(int start, int end) {
		boolean enabled = !isItalicActive(start, end);
		start = clamp(start);
		end = clamp(end);
		for (int i = start; i < end; i++) {
			styles.get(i).italic = enabled;
		}
	}

	public void toggleUnderline(int start, int end) {
		boolean enabled = !isUnderlineActive(start, end);
		start = clamp(start);
		end = clamp(end);
		for (int i = start; i < end; i++) {
			styles.get(i).underline = enabled;
		}
	}

	public void toggleStrikethrough(int start, int end) {
		boolean enabled = !isStrikethroughActive(start, end);
		start = clamp(start);
		end = clamp(end);
		for (int i = start; i < end; i++) {
			styles.get(i).strikethrough = enabled;
		}
	}

	public boolean isColorActive(int start, int end, int colorIndex) {
		start = clamp(start);
		end = clamp(end);
		if (start >= end) {
			return false;
		}
		for (int i = start; i < end; i++) {
			if (styles.get(i).colorIndex != colorIndex) {
				return false;
			}
		}
		return true;
	}

	public boolean isBoldActive(int start, int end) {
		start = clamp(start);
		end = clamp(end);
		if (start >= end) {
			return false;
		}
		for (int i = start; i < end; i++) {
			if (!styles.get(i).bold) {
				return false;
			}
		}
		return true;
	}

	public boolean isItalicActive(int start, int end) {
		start = clamp(start);
		end = clamp(end);
		if (start >= end) {
			return false;
		}
		for (int i = start; i < end; i++) {
			if (!styles.get(i).italic) {
				return false;
			}
		}
		return true;
	}

	public boolean isUnderlineActive(int start, int end) {
		start = clamp(start);
		end = clamp(end);
		if (start >= end) {
			return false;
		}
		for (int i = start; i < end; i++) {
			if (!styles.get(i).underline) {
				return false;
			}
		}
		return true;
	}

	public boolean isStrikethroughActive(int start, int end) {
		start = clamp(start);
		end = clamp(end);
		if (start >= end) {
			return false;
		}
		for (int i = start; i < end; i++) {
			if (!styles.get(i).strikethrough) {
				return false;
			}
		}
		return true;
	}

	/**
	 * visibleText is the slice starting at absolute index firstCharacterIndex; null is returned
	 * when it is empty or when method_10967 holds for every character's resolved style.
	 */
	public class_5481 format(String visibleText, int firstCharacterIndex) {
		if (visibleText.isEmpty()) {
			return null;
		}

		ChatRulesState.InputContext context = ChatRulesState.resolve(text);
		boolean containsFormatting = false;
		for (int i = 0; i < visibleText.length(); i++) {
			class_2583 style = resolvedStyle(firstCharacterIndex + i, context);
			if (!style.method_10967()) {
				containsFormatting = true;
				break;
			}
		}
		if (!containsFormatting) {
			return null;
		}

		class_5250 result = class_2561.method_43473();
		int start = 0;
		// Each pass extends end while the resolved style stays equal, then appends one component,
		// so styles A, A, B give two parts.
		while (start < visibleText.length()) {
			int absoluteStart = firstCharacterIndex + start;
			class_2583 current = resolvedStyle(absoluteStart, context);
			int end = start + 1;
			while (end < visibleText.length()) {
				class_2583 next = resolvedStyle(firstCharacterIndex + end, context);
				if (!current.equals(next)) {
					break;
				}
				end++;
			}
			result.method_10852(class_2561.method_43470(visibleText.substring(start, end)).method_10862(current));
			start = end;
		}
		return result.method_30937();
	}

	/**
	 * Remembering the pair lets ChatFormattingHistory.take match the transport string later and
	 * return its history form.
	 */
	public String encode(String message, String rawText) {
		ChatFormattingCodec.Encoding encoding = ChatFormattingCodec.encode(this, message, rawText);
		ChatFormattingHistory.remember(encoding.transport(), encoding.history());
		return encoding.transport();
	}

	public String restoreLegacy(String encoded) {
		return ChatFormattingCodec.restoreHistory(this, encoded);
	}

	String text() {
		return text;
	}

	int size() {
		return styles.size();
	}

	CharStyle styleAt(int index) {
		if (index < 0 || index >= styles.size()) {
			return PLAIN;
		}
		return styles.get(index);
	}

	/**
	 * Replaces text and styles wholesale with no length check; sync repairs any mismatch on the
	 * next call.
	 */
	void restore(String restoredText, List<CharStyle> restoredStyles) {
		styles.clear();
		styles.addAll(restoredStyles);
		text = restoredText;
	}

	/**
	 * Case-insensitive search; any character that is not a colour code returns -1.
	 */
	static int colorIndex(char code) {
		char normalized = Character.toLowerCase(code);
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i].code() == normalized) {
				return i;
			}
		}
		return -1;
	}

	private class_2583 resolvedStyle(int index, ChatRulesState.InputContext context) {
		class_2583 base = InlineChatStyleResolver.resolve(text, index, context);
		// The base comes from InlineChatStyleResolver and the stored CharStyle is layered on top.
		return styleAt(index).applyTo(base);
	}

	private int clamp(int value) {
		return Math.max(0, Math.min(value, styles.size()));
	}

	private void reset(String newText) {
		styles.clear();
		for (int i = 0; i < newText.length(); i++) {
			styles.add(new CharStyle());
		}
		text = newText;
	}

	public record Color(char code, int rgb) {
	}

	static final class CharStyle {
		int colorIndex = -1;
		boolean bold;
		boolean italic;
		boolean underline;
		boolean strikethrough;
		boolean obfuscated;

		boolean isPlain() {
			return colorIndex < 0 && !bold && !italic && !underline && !strikethrough && !obfuscated;
		}

		boolean sameAs(CharStyle other) {
			return colorIndex == other.colorIndex
					&& bold == other.bold
					&& italic == other.italic
					&& underline == other.underline
					&& strikethrough == other.strikethrough
					&& obfuscated == other.obfuscated;
		}

		CharStyle copy() {
			CharStyle copy = new CharStyle();
			copy.colorIndex = colorIndex;
			copy.bold = bold;
			copy.italic = italic;
			copy.underline = underline;
			copy.strikethrough = strikethrough;
			copy.obfuscated = obfuscated;
			return copy;
		}

		/**
		 * A set colour builds from class_2583.field_24360 rather than baseStyle, discarding the
		 * base; flags only ever get turned on here, so a false flag never clears one the base
		 * already has.
		 */
		class_2583 applyTo(class_2583 baseStyle) {
			class_2583 style = baseStyle;
			if (colorIndex >= 0) {
				style = class_2583.field_24360.method_36139(COLORS[colorIndex].rgb());
			}
			if (obfuscated) {
				style = style.method_36141(true);
			}
			if (bold) {
				style = style.method_10982(true);
			}
			if (italic) {
				style = style.method_10978(true);
			}
			if (underline) {
				style = style.method_30938(true);
			}
			if (strikethrough) {
				style = style.method_36140(true);
			}
			return style;
		}
	}
}
