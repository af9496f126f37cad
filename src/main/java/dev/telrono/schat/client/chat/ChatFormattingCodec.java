/*
 * Turns the per-character styles held by a ChatFormattingState into two strings for an outgoing
 * message: a transport string with ampersand legacy codes, and a history string in which every
 * code is preceded by HISTORY_MARKER so it can be told apart from typed text. Encoding walks the
 * message once and writes codes only where the style changes between neighbouring characters.
 * restoreHistory reverses the history form, rebuilding the visible text plus one style per
 * character and loading both back into the state.
 */
package dev.telrono.schat.client.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2583;

final class ChatFormattingCodec {
	/**
	 * Prefixes each code in history text; a literal marker typed by the user is written doubled so
	 * restoreHistory reads it back as one visible character.
	 */
	private static final char HISTORY_MARKER = '\uE000';

	private ChatFormattingCodec() {
	}

	/**
	 * message is expected inside rawText, the whole input; its offset lets styles be read by
	 * absolute index. A null or empty message is returned unchanged in both fields.
	 */
	static Encoding encode(ChatFormattingState state, String message, String rawText) {
		if (message == null || message.isEmpty()) {
			return new Encoding(message, message);
		}

		// Syncing first aligns the style list with rawText, so absolute indices match the current
		// input.
		state.sync(rawText);
		// indexOf takes the first occurrence, so a message appearing twice uses the first one's
		// styles; if it is not found or runs past the style list, it is sent with no codes at all.
		int offset = rawText.equals(message) ? 0 : rawText.indexOf(message);
		if (offset < 0 || offset + message.length() > state.size()) {
			return new Encoding(message, message);
		}

		ChatRulesState.InputContext context = ChatRulesState.resolve(rawText);
		StringBuilder transport = new StringBuilder(message.length() + 32);
		StringBuilder history = new StringBuilder(message.length() + 48);
		// Starting from PLAIN means the first styled character always emits its full set of codes.
		ChatFormattingState.CharStyle previous = ChatFormattingState.PLAIN;
		for (int i = 0; i < message.length(); i++) {
			int absoluteIndex = offset + i;
			ChatFormattingState.CharStyle current = state.styleAt(absoluteIndex);
			appendTransition(transport, history, previous, current, rawText, absoluteIndex, context);
			char character = message.charAt(i);
			transport.append(character);
			appendRawHistoryCharacter(history, character);
			previous = current;
		}

		// A styled ending is closed with a reset to the base style at the message end, so
		// formatting does not run past the message; history gets a matching 'r' code.
		if (!previous.isPlain()) {
			class_2583 base = InlineChatStyleResolver.resolve(rawText, offset + message.length(), context);
			transport.append(LegacyFormatting.resetTo(base));
			appendHistoryCode(history, 'r');
		}

		return new Encoding(transport.toString(), history.toString());
	}

	/**
	 * Null or empty input leaves the state with empty text and no styles; null returns an empty
	 * string.
	 */
	static String restoreHistory(ChatFormattingState state, String encoded) {
		if (encoded == null || encoded.isEmpty()) {
			state.restore(encoded == null ? "" : encoded, List.of());
			return encoded == null ? "" : encoded;
		}

		List<ChatFormattingState.CharStyle> restored = new ArrayList<>();
		StringBuilder visible = new StringBuilder(encoded.length());
		// current is changed in place by decoration codes, so every visible character stores a
		// copy and later codes cannot alter entries already recorded.
		ChatFormattingState.CharStyle current = new ChatFormattingState.CharStyle();
		for (int index = 0; index < encoded.length();) {
			char character = encoded.charAt(index);
			if (character == HISTORY_MARKER) {
				if (index + 1 < encoded.length() && encoded.charAt(index + 1) == HISTORY_MARKER) {
					visible.append(HISTORY_MARKER);
					restored.add(current.copy());
					index += 2;
					continue;
				}
				// A marker followed by '&' and a valid code changes the style, e.g. marker, '&',
				// 'c', 'H', 'i' restores "Hi" with both characters at colour index 12; a marker
				// matching neither pattern is kept as visible text.
				if (index + 2 < encoded.length() && encoded.charAt(index + 1) == '&'
						&& LegacyFormatting.isCode(encoded.charAt(index + 2))) {
					current = applyHistoryCode(current, encoded.charAt(index + 2));
					index += 3;
					continue;
				}
			}
			visible.append(character);
			restored.add(current.copy());
			index++;
		}

		String restoredText = visible.toString();
		state.restore(restoredText, restored);
		return restoredText;
	}

	private static void appendTransition(StringBuilder transport, StringBuilder history,
			ChatFormattingState.CharStyle previous, ChatFormattingState.CharStyle current,
			String rawText, int absoluteIndex, ChatRulesState.InputContext context) {
		if (previous.sameAs(current)) {
			return;
		}

		// There are no codes that switch a decoration off, so a colour change or any lost
		// decoration starts over with a colour code or a reset and then re-emits every decoration
		// still active.
		boolean colorChanged = previous.colorIndex != current.colorIndex;
		boolean formattingDisabled = previous.bold && !current.bold
				|| previous.italic && !current.italic
				|| previous.underline && !current.underline
				|| previous.strikethrough && !current.strikethrough
				|| previous.obfuscated && !current.obfuscated;
		if (colorChanged || formattingDisabled) {
			if (current.colorIndex >= 0) {
				char code = ChatFormattingState.COLORS[current.colorIndex].code();
				appendCode(transport, history, code);
			} else {
				// With no colour set, the text falls back to the inline base style at this
				// position instead of a fixed colour.
				class_2583 base = InlineChatStyleResolver.resolve(rawText, absoluteIndex, context);
				transport.append(LegacyFormatting.resetTo(base));
				appendHistoryCode(history, 'r');
			}
			appendDecorations(transport, history, current);
			return;
		}

		// Only decorations newly turned on are added, in the same k, l, m, n, o order that
		// appendDecorations uses.
		if (!previous.obfuscated && current.obfuscated) {
			appendCode(transport, history, 'k');
		}
		if (!previous.bold && current.bold) {
			appendCode(transport, history, 'l');
		}
		if (!previous.strikethrough && current.strikethrough) {
			appendCode(transport, history, 'm');
		}
		if (!previous.underline && current.underline) {
			appendCode(transport, history, 'n');
		}
		if (!previous.italic && current.italic) {
			appendCode(transport, history, 'o');
		}
	}

	private static void appendDecorations(StringBuilder transport, StringBuilder history,
			ChatFormattingState.CharStyle style) {
		if (style.obfuscated) {
			appendCode(transport, history, 'k');
		}
		if (style.bold) {
			appendCode(transport, history, 'l');
		}
		if (style.strikethrough) {
			appendCode(transport, history, 'm');
		}
		if (style.underline) {
			appendCode(transport, history, 'n');
		}
		if (style.italic) {
			appendCode(transport, history, 'o');
		}
	}

	/**
	 * Every transport code gets a twin in history, which keeps the two strings in step code for
	 * code.
	 */
	private static void appendCode(StringBuilder transport, StringBuilder history, char code) {
		transport.append('&').append(code);
		appendHistoryCode(history, code);
	}

	private static void appendHistoryCode(StringBuilder history, char code) {
		history.append(HISTORY_MARKER).append('&').append(code);
	}

	private static void appendRawHistoryCharacter(StringBuilder history, char character) {
		if (character == HISTORY_MARKER) {
			history.append(HISTORY_MARKER);
		}
		history.append(character);
	}

	/**
	 * Mirrors the transport rules: field_1070 gives a fresh plain style, a colour code gives a
	 * fresh style holding only that colour and drops decorations, k to o set flags on current, and
	 * codes LegacyFormatting does not map leave the style as it was.
	 */
	private static ChatFormattingState.CharStyle applyHistoryCode(ChatFormattingState.CharStyle current, char code) {
		class_124 formatting = LegacyFormatting.getFormatting(code);
		if (formatting == null) {
			return current;
		}
		if (formatting == class_124.field_1070) {
			return new ChatFormattingState.CharStyle();
		}
		int colorIndex = ChatFormattingState.colorIndex(code);
		if (colorIndex >= 0) {
			ChatFormattingState.CharStyle replacement = new ChatFormattingState.CharStyle();
			replacement.colorIndex = colorIndex;
			return replacement;
		}
		switch (Character.toLowerCase(code)) {
			case 'k' -> current.obfuscated = true;
			case 'l' -> current.bold = true;
			case 'm' -> current.strikethrough = true;
			case 'n' -> current.underline = true;
			case 'o' -> current.italic = true;
		}
		return current;
	}

	record Encoding(String transport, String history) {
	}
}
