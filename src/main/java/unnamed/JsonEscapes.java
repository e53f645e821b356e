package unnamed;

import java.util.Arrays;

/**
 * Lookup tables for scanning and escaping JSON, indexed by byte or char value. They are built once
 * in the static block.
 */
public final class JsonEscapes {

	/**
	 * Lookup table used for determining which input characters
	 * need special handling when contained in text segment.
	 */
	final static int[] singleByteEscapes;

	/**
	 * Same as singleByteEscapes for 0-127. For 128-255 it holds the UTF-8 sequence length a lead
	 * byte starts, or -1: 0xC3 gives 2, 0xE2 gives 3, 0x80 gives -1.
	 */
	final static int[] utf8ByteLengths;

	final static int[] stringCharTypes;

	/**
	 * 0 marks bytes allowed in unquoted names: Java identifier parts from 33 up, plus @ # * - +.
	 * Everything else, including space and control chars, is -1.
	 */
	final static int[] nameCharTypes;

	final static int[] nameCharTypesAll;

	/**
	 * Escape codes for output characters: 0 means no escaping,
	 * a negative value means a generic hex escape, any other value
	 * is the character written after the backslash.
	 */
	static final int[] charEscapes;

	/**
	 * Lookup table for finding out value of hex characters.
	 */
	final static int[] hexValues;

	private final static byte[] hexBytes;

	private final static char[] hexChars = "0123456789ABCDEF".toCharArray();

	static {

		int len = hexChars.length;
		hexBytes = new byte[len];
		for (int i = 0; i < len; ++i) {
			hexBytes[i] = (byte) hexChars[i];
		}

		int[] table = new int[256];
		// Control chars and non-space white space are not allowed unquoted
		for (int i = 0; i < 32; ++i) {
			// -1 marks control chars. Quote and backslash get 1, and every other byte stays 0.
			table[i] = -1;
		}

		// And then string end and quoting markers are needed as well
		table['"'] = 1;
		table['\\'] = 1;
		singleByteEscapes = table;

		int[] table2 = new int[singleByteEscapes.length];
		System.arraycopy(singleByteEscapes, 0, table2, 0, singleByteEscapes.length);

		// Only 128-255 are rewritten; 0-127 keep the copied escape codes.
		for (int c = 128; c < 256; c++) {
			int code;

			// We'll add number of bytes needed for decoding
			if ((c & 0xE0) == 0xC0) { // 2 bytes (0x0080 - 0x07FF)
				code = 2;
			} else if ((c & 0xF0) == 0xE0) { // 3 bytes (0x0800 - 0xFFFF)
				code = 3;
			} else if ((c & 0xF8) == 0xF0) { // 4 bytes; double-char with surrogates and all...
				code = 4;
			} else {
				// And -1 seems like a good "universal" error marker...
				code = -1;
			}
			table2[c] = code;
		}

		utf8ByteLengths = table2;
		int[] table3 = new int[256];
		// Defaults to -1, so anything not explicitly allowed is rejected.
		Arrays.fill(table3, -1);
		for (int i = 33; i < 256; ++i) {
			// Java identifier characters are valid in unquoted names
			if (Character.isJavaIdentifierPart((char) i)) {
				table3[i] = 0;
			}
		}

		// Some additional chars are allowed as well
		table3['@'] = 0;
		table3['#'] = 0;
		table3['*'] = 0;
		table3['-'] = 0;
		table3['+'] = 0;
		nameCharTypes = table3;

		// Copy of the name table
		int[] table4 = new int[256];
		System.arraycopy(nameCharTypes, 0, table4, 0, nameCharTypes.length);
		Arrays.fill(table4, 128, 128, 0);
		nameCharTypesAll = table4;

		// Bytes 32-127 stay 0 except '*', while 128-255 hold the lead-byte lengths.
		int[] table5 = new int[256];
		// Valid UTF-8 lead bytes keep their lengths
		System.arraycopy(utf8ByteLengths, 128, table5, 128, 256 - 128);

		// Control chars are marked as invalid
		Arrays.fill(table5, 0, 32, -1);
		// except tab, and linefeeds which are marked with their own code
		table5[9] = 0; // \t (tab)
		// LF and CR keep their own char values, distinct from the -1 error marker and from 0.
		table5[10] = '\n';
		table5[13] = '\r';
		// '*' is marked with its own code too
		table5['*'] = 42;
		stringCharTypes = table5;

		// Covers only chars below 128; appendEscaped copies higher chars unchanged.
		int[] table6 = new int[128];
		// Control chars need generic escape sequence
		for (int i = 0; i < 32; ++i) {
			table6[i] = -1;
		}

		// Others (and some within that range too) have explicit shorter sequences
		table6['"'] = '"';
		table6['\\'] = '\\';
		// Escaping of slash is optional, so let's not add it
		table6['\b'] = 'b';
		table6['\t'] = 't';
		table6['\f'] = 'f';
		table6['\n'] = 'n';
		table6['\r'] = 'r';
		charEscapes = table6;

		int[] table7 = new int[128];
		Arrays.fill(table7, -1);
		// Digits and a-f or A-F map to 0-15, and all else to -1. For example 'B' gives 11.
		for (int i = 0; i < 10; ++i) {
			table7[i + '0'] = i;
		}
		for (int i = 0; i < 6; ++i) {
			table7[i + 'a'] = (i + 10);
			table7[i + 'A'] = (i + 10);
		}
		hexValues = table7;
	}

	public static int[] getSingleByteEscapes() {
		return singleByteEscapes;
	}

	public static int[] getUtf8ByteLengths() {
		return utf8ByteLengths;
	}

	public static int[] getNameCharTypes() {
		return nameCharTypes;
	}

	public static int[] getNameCharTypesAll() {
		return nameCharTypesAll;
	}

	public static int[] getStringCharTypes() {
		return stringCharTypes;
	}

	/**
	 * Chars above 127 lie past the 128-entry table, so they return -1. c must not be negative.
	 */
	public static int hexValue(int c) {
		return (c > 127 ? -1 : hexValues[c]);
	}

	/**
	 * Appends input to result with JSON string escaping, without surrounding quotes.
	 */
	public static void appendEscaped(StringBuilder result, String input) {
		final int[] escCodes = charEscapes;
		final int inputLength = input.length();
		final int escCodesLength = escCodes.length;

		for (int i = 0; i < inputLength; ++i) {
			char c = input.charAt(i);
			// Chars at or above 128 and those with code 0 are copied unchanged. Named codes give
			// two-char escapes, for example newline becomes backslash n.
			if (c < escCodesLength && escCodes[c] != 0) {
				result.append('\\');
				int escCode = escCodes[c];
				if (escCode < 0) { // generic quoting (hex value)

					result.append('u');
					result.append('0');
					result.append('0');
					result.append(hexChars[c >> 4]);// Code should not go beyond 1F
					result.append(hexChars[c & 0xF]);

				} else { // "named"
					result.append((char) escCode);
				}
			} else {
				result.append(c);
			}
		}
	}
}
