/*
 * Converts between text with Polish diacritics and a pure ASCII form. In that form each such
 * letter becomes a backslash plus a Latin letter, and a backslash itself is doubled. unescape
 * reverses escape exactly, e.g. "Łódź" escapes to "\L\od\x" and comes back unchanged. FileConfig
 * applies escape to section header lines before writing them as US-ASCII.
 */
package unnamed;

public class PolishEscape {
	public static String escape(String text) {
		if (text == null) {
			return null;
		}

		String out = "";

		for (int i = 0; i < text.length(); ++i) {
			switch (text.charAt(i)) {
			case 'Ą':
				out += "\\A";
				break;
			case 'ą':
				out += "\\a";
				break;
			case 'Ę':
				out += "\\E";
				break;
			case 'ę':
				out += "\\e";
				break;
			case 'ł':
				out += "\\l";
				break;
			case 'Ł':
				out += "\\L";
				break;
			case 'Ó':
				out += "\\O";
				break;
			case 'ó':
				out += "\\o";
				break;
			case 'ń':
				// This is the letter n, not a newline: ń is written as a backslash followed by n.
				out += "\\n";
				break;
			case 'Ń':
				out += "\\N";
				break;
			case 'Ć':
				out += "\\C";
				break;
			case 'ć':
				out += "\\c";
				break;
			case 'ś':
				out += "\\s";
				break;
			case 'Ś':
				out += "\\S";
				break;
			case 'ż':
				out += "\\z";
				break;
			case 'Ż':
				out += "\\Z";
				break;
			case 'ź':
				// ź uses x because z is already taken by ż.
				out += "\\x";
				break;
			case 'Ź':
				out += "\\X";
				break;
			case '\\':
				out += "\\\\";
				break;
			default:
				out += text.charAt(i);
				break;
			}
		}

		return out;
	}

	public static String unescape(String text) {
		if (text == null) {
			return null;
		}

		String out = "";

		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) == '\\') {
				// A backslash consumes the next character; a backslash left at the very end is
				// dropped.
				++i;
				if (i < text.length()) {
					switch (text.charAt(i)) {
					case 'A':
						out += "Ą";
						break;
					case 'a':
						out += "ą";
						break;
					case 'E':
						out += "Ę";
						break;
					case 'e':
						out += "ę";
						break;
					case 'l':
						out += "ł";
						break;
					case 'L':
						out += "Ł";
						break;
					case 'O':
						out += "Ó";
						break;
					case 'o':
						out += "ó";
						break;
					case 'n':
						out += "ń";
						break;
					case 'N':
						out += "Ń";
						break;
					case 'C':
						out += "Ć";
						break;
					case 'c':
						out += "ć";
						break;
					case 's':
						out += "ś";
						break;
					case 'S':
						out += "Ś";
						break;
					case 'Z':
						out += "Ż";
						break;
					case 'z':
						out += "ż";
						break;
					case 'X':
						out += "Ź";
						break;
					case 'x':
						out += "ź";
						break;
					default:
						// Any other escaped character, such as a second backslash, stands for
						// itself.
						out += text.charAt(i);
						break;
					}
				} else {
					return out;
				}
			} else {
				out += text.charAt(i);
			}
		}

		return out;
	}
}
