package com.app.weatherclock;

/**
 * Gives each Persian/Arabic letter its presentation form by its place in the word (isolated,
 * final, initial, medial), and lam followed by alef their ligature. Every other character stays
 * as it is; the text keeps its logical order.
 */
public class PersianReshape {

	/**
	 * A letter, its isolated form and how many forms it has; they follow each other as isolated,
	 * final, initial, medial (Unicode Arabic Presentation Forms-B; the Persian letters peh, tcheh,
	 * jeh, keheh, gaf and farsi yeh only have forms in Presentation Forms-A). 1: joins to no side,
	 * 2: joins only to the letter before it, 4: joins to both sides.
	 */
	private static final int[][] LETTERS = {
			{0x0621, 0xFE80, 1}, {0x0622, 0xFE81, 2}, {0x0623, 0xFE83, 2}, {0x0624, 0xFE85, 2}, {0x0625, 0xFE87, 2},
			{0x0626, 0xFE89, 4}, {0x0627, 0xFE8D, 2}, {0x0628, 0xFE8F, 4}, {0x0629, 0xFE93, 2}, {0x062A, 0xFE95, 4},
			{0x062B, 0xFE99, 4}, {0x062C, 0xFE9D, 4}, {0x062D, 0xFEA1, 4}, {0x062E, 0xFEA5, 4}, {0x062F, 0xFEA9, 2},
			{0x0630, 0xFEAB, 2}, {0x0631, 0xFEAD, 2}, {0x0632, 0xFEAF, 2}, {0x0633, 0xFEB1, 4}, {0x0634, 0xFEB5, 4},
			{0x0635, 0xFEB9, 4}, {0x0636, 0xFEBD, 4}, {0x0637, 0xFEC1, 4}, {0x0638, 0xFEC5, 4}, {0x0639, 0xFEC9, 4},
			{0x063A, 0xFECD, 4}, {0x0641, 0xFED1, 4}, {0x0642, 0xFED5, 4}, {0x0643, 0xFED9, 4}, {0x0644, 0xFEDD, 4},
			{0x0645, 0xFEE1, 4}, {0x0646, 0xFEE5, 4}, {0x0647, 0xFEE9, 4}, {0x0648, 0xFEED, 2}, {0x0649, 0xFEEF, 2},
			{0x064A, 0xFEF1, 4}, {0x067E, 0xFB56, 4}, {0x0686, 0xFB7A, 4}, {0x0698, 0xFB8A, 2}, {0x06A9, 0xFB8E, 4},
			{0x06AF, 0xFB92, 4}, {0x06CC, 0xFBFC, 4}
	};

	private static final char LAM = '\u0644';
	private static final char TATWEEL = '\u0640';
	/** Alef with madda, hamza above, hamza below and plain alef; lam-alef ligatures start at FEF5. */
	private static final String ALEFS = "\u0622\u0623\u0625\u0627";

	public static String reshape(String text) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int[] letter = find(c);
			if (letter == null) {
				out.append(c);
				continue;
			}
			// The letter before joins only if it has all four forms, or is a tatweel; two-form
			// letters never join forward.
			int[] before = find(neighbour(text, i, -1));
			boolean joinsBefore = neighbour(text, i, -1) == TATWEEL || (before != null && before[2] == 4);
			// The index of the next character in ALEFS, 0..3, or -1 when it is no alef or this is
			// the last character.
			int alef = i + 1 < text.length() ? ALEFS.indexOf(text.charAt(i + 1)) : -1;
			if (c == LAM && alef >= 0) {
				// Each alef has two forms, isolated then final. Plain alef, index 3, gives FEFB,
				// and FEFC when joined before; i++ consumes the alef.
				out.append((char) (0xFEF5 + alef * 2 + (joinsBefore ? 1 : 0)));
				i++;
				continue;
			}
			int[] after = find(neighbour(text, i, 1));
			// Only four-form letters join forward, and only to a letter with two or four forms or
			// a tatweel. Hamza, with one form, stops the join.
			boolean joinsAfter = letter[2] == 4 && (neighbour(text, i, 1) == TATWEEL || (after != null && after[2] > 1));
			// Forms are offsets 0 isolated, 1 final, 2 initial and 3 medial from the isolated
			// code. For example, FE8F becomes FE92 when joined on both sides.
			int form = letter[2] == 1 ? 0 : (joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0));
			out.append((char) (letter[1] + form));
		}
		return out.toString();
	}

	private static int[] find(char c) {
		// A linear scan of the 42 entries for each character looked up.
		for (int[] letter : LETTERS) {
			if (letter[0] == c) {
				return letter;
			}
		}
		return null;
	}

	/**
	 * The nearest character from i in direction step, passing over vowel marks, or 0 at the end.
	 */
	private static char neighbour(String text, int i, int step) {
		// Vowel marks are skipped, so a mark between two letters does not break their join.
		for (int j = i + step; j >= 0 && j < text.length(); j += step) {
			if (Character.getType(text.charAt(j)) != Character.NON_SPACING_MARK) {
				return text.charAt(j);
			}
		}
		// find returns null for 0, so a text edge counts as a non-joining neighbour.
		return 0;
	}
}
