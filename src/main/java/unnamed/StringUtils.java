/*
 * Gathers static helpers that callers reach through many alias names. Each group has one core
 * routine that its aliases just forward to (pad and padLeft for widths, wrap for lines, chunk,
 * tokens and fields for delimited text, subArray, toHex and formatHex, convert, addPathSeparator),
 * so changing a core routine changes every alias with it. Recoding always passes through Java's
 * Unicode text: convert runs toUnicode for the source page, then fromUnicode for the target page.
 * Many methods turn null input into null, "" or an empty array instead of throwing, but the rule
 * differs per method.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.serialport.ESerialPortException;

/**
 * Helpers for texts, byte buffers, tokens, encodings and paths shared by the devices, printers and
 * services.
 *
 * Texts converted to a device encoding (convert, recode) are "byte strings": each char holds one
 * byte (0-255) of the target code page, so toBytes and bytesToString turn them into bytes and back
 * without a further change.
 */
public class StringUtils {

    /**
     * Used as the check set by isDigitsOnly and isValidAccountNumber; DEFAULT_FILTER is this very
     * array object, not a copy.
     */
    public static final char[] DIGITS = "0123456789".toCharArray();
    public static final char[] ALPHANUMERIC =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    /**
     * Accepts both letter cases, while the private HEX table that toHex writes from holds upper
     * case only.
     */
    public static final char[] HEX_CHARS = "0123456789ABCDEFabcdef".toCharArray();
    /**
     * Only space, tab, CR and LF; other Unicode whitespace is not in the set.
     */
    public static final char[] WHITESPACE = " \t\r\n".toCharArray();
    public static final char[] ZEROES = "0".toCharArray();
    /** Znaki niedozwolone w danych ścieżki karty i w kluczach parametrów. */
    public static final char[] INVALID_CHARS = "?;%^|".toCharArray();
    /** Znaki sterujące (ESC, SO, SI) oznaczające wiersz z formatowaniem. */
    public static final char[] MARKERS = { 0x1B, 0x0E, 0x0F };
    /** Znaki, którymi maskowane są cyfry (wiersz już zamaskowany nie jest maskowany ponownie). */
    public static final char[] MASK_CHARS = "xX*".toCharArray();
    /**
     * Built once when the class loads; buildNonDigitChars reads no static field, so its place in
     * the initialisation order does not matter.
     */
    public static final char[] NON_DIGIT_CHARS = buildNonDigitChars();
    /** Filtr numeru NIP: zostają same cyfry. */
    public static final char[] DEFAULT_FILTER = DIGITS;
    /** Tryb normalize: zostają litery i cyfry. */
    public static final int NORMALIZE_DEFAULT = 0;
    /**
     * Equals NORMALIZE_DEFAULT, so its value is 0.
     */
    public static final int DEFAULT_MODE = NORMALIZE_DEFAULT;
    /** Separator fragmentów kodu w danych kodu QR. */
    public static final String separator = ";";
    public static final Pattern ipPattern = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}(;\\d{1,5})?$");
    /**
     * Whole-string match of an optional leading '+' and 9 to 12 digits; any space or dash in the
     * number makes it fail.
     */
    public static final Pattern cellphonePattern = Pattern.compile("^\\+?\\d{9,12}$");

    /**
     * Indexed by a nibble value 0 to 15 in toHex and formatHex, so the output is always upper
     * case.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private static char[] buildNonDigitChars() {
        StringBuilder sb = new StringBuilder();
        // Covers printable ASCII 0x20 to 0x7E; 95 chars minus the 10 digits leaves 85, space
        // included, while control chars, DEL and every non-ASCII char stay outside the set.
        for (char c = 0x20; c < 0x7F; c++) {
            if (c < '0' || c > '9') sb.append(c);
        }
        return sb.toString().toCharArray();
    }

    //----------------------------------------------------------------
    // Threads
    //----------------------------------------------------------------

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again instead of being lost and the method returns early;
            // while the flag stays set, each later sleep in the same thread ends at once, because
            // Thread.sleep throws straight away.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * pause and delay forward to sleep, so they share its early return on interruption.
     */
    public static void pause(int ms) {
        sleep(ms);
    }

    public static void delay(int ms) {
        sleep(ms);
    }

    public static void join(Thread thread) {
        // A null thread is ignored.
        if (thread == null) return;
        try {
            thread.join();
        } catch (InterruptedException e) {
            // The flag is restored and the method returns before the thread has ended, so after an
            // interrupted join the thread may still be running.
            Thread.currentThread().interrupt();
        }
    }

    /** Przerywa wątek i czeka na jego zakończenie (nie czeka na samego siebie). */
    public static void stopThread(Thread thread) {
        if (thread == null) return;
        thread.interrupt();
        // A thread joining itself would wait forever, so when stopThread runs on the thread it
        // stops, it only sets the interrupt flag and returns.
        if (thread != Thread.currentThread()) join(thread);
    }

    //----------------------------------------------------------------
    // Padding and truncating
    //----------------------------------------------------------------

    public static String truncate(String s, int max) {
        if (s == null) return null;
        // A negative max counts as 0 and gives "" instead of a substring exception;
        // truncate("abcdef", 4) gives "abcd", and null stays null.
        if (max < 0) max = 0;
        return s.length() > max ? s.substring(0, max) : s;
    }

    public static String truncate(Cashier cashier, int max) {
        // A null cashier counts as "", so the result is then "" for any max; otherwise
        // getCashier's text is cut like any string.
        return truncate(cashier == null ? "" : cashier.getCashier(), max);
    }

    public static String limitLength(String s, int max) {
        return truncate(s, max);
    }

    /** Dopełnia tekst z prawej znakiem c do min znaków i obcina do max znaków. */
    public static String pad(String s, int min, int max, char c) {
        // Null counts as ""; min is applied before max, so when min exceeds max the padding is cut
        // again: pad("ab", 4, 3, '.') gives "ab.". A negative max turns cutting off.
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < min) sb.append(c);
        if (max >= 0 && sb.length() > max) sb.setLength(max);
        return sb.toString();
    }

    /** Dopełnia tekst z lewej znakiem c do min znaków i obcina do max znaków (zostają ostatnie). */
    public static String padLeft(String s, int min, int max, char c) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < min) sb.insert(0, c);
        // Cutting deletes from the front, so the end of the text survives: padLeft("12345", 0, 3,
        // ' ') gives "345", and padLeft("7", 3, 3, '0') gives "007".
        if (max >= 0 && sb.length() > max) sb.delete(0, sb.length() - max);
        return sb.toString();
    }

    public static String fit(String s, int width) {
        // Exactly width chars: fit("ab", 4) gives "ab  " and fit("abcdef", 4) gives "abcd"; the
        // one-width aliases below (fitWidth, fitToWidth, fitToLength, alignToWidth, fixedWidth,
        // fixedLength, padToLength) all land here.
        return pad(s, width, width, ' ');
    }

    public static String fit(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String fitWidth(String s, int width) throws ReceiptHandledException {
        return fit(s, width);
    }

    public static String fitToWidth(String s, int width) throws ReceiptHandledException {
        return fit(s, width);
    }

    public static String fitToWidth(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String fitToLength(String s, int width) {
        return fit(s, width);
    }

    public static String alignToWidth(String s, int width) {
        return fit(s, width);
    }

    public static String fixedWidth(String s, int width) {
        return fit(s, width);
    }

    public static String fixedLength(String s, int width) {
        return fit(s, width);
    }

    /** Liczba dopełniona zerami z lewej do podanej liczby cyfr. */
    public static String fixedLength(int value, int width) {
        // No maximum is passed, so a number with more digits than width keeps them all:
        // fixedLength(42, 5) gives "00042", fixedLength(123456, 3) gives "123456".
        return padLeft(String.valueOf(value), width, '0');
    }

    public static String padToLength(String s, int width) {
        return fit(s, width);
    }

    public static String fixWidth(String s, int min, int max, char c) {
        // These min/max/char aliases (fixWidth, padFit, padFixed, padLine, padToWidth, padTo,
        // mask) all call pad unchanged, so they pad on the right and cut at max.
        return pad(s, min, max, c);
    }

    public static String padFit(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String padFixed(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String padLine(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String padToWidth(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String padTo(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String mask(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    /** Dopełnia tekst z prawej znakiem c do width znaków (dłuższy tekst zostaje). */
    public static String pad(String s, int width, char c) {
        // Passing -1 as max means pad only: pad("abcdef", 3, '*') returns "abcdef" untouched.
        return pad(s, width, -1, c);
    }

    public static String padTo(String s, int width, char c) {
        return pad(s, width, -1, c);
    }

    /** Dopełnia tekst z lewej znakiem c do width znaków (dłuższy tekst zostaje). */
    public static String padLeft(String s, int width, char c) {
        // Same rule on the left side: padLeft("9", 3, '0') gives "009", and a longer text is
        // returned whole.
        return padLeft(s, width, -1, c);
    }

    public static String padLeft(String s, int width) {
        // The two-argument form pads with spaces.
        return padLeft(s, width, -1, ' ');
    }

    public static String padLeftTo(String s, int width, char c) {
        return padLeft(s, width, c);
    }

    public static String leftPad(String s, int width, char c) {
        return padLeft(s, width, c);
    }

    public static String paddLeftChar(String s, int width, char c) {
        return padLeft(s, width, c);
    }

    /** Tekst o długości dokładnie width: dopełniony spacjami z lewej lub obcięty z lewej. */
    public static String paddLeft(String s, int width) {
        // With min and max both width, padLeft pads or cuts from the left: paddLeft("7", 3) gives
        // "  7", paddLeft("12345", 3) gives "345".
        return padLeft(s, width, width, ' ');
    }

    public static String padWidth(String s, int width, char c) {
        return padLeft(s, width, c);
    }

    public static String center(String s, int width, char c) {
        String t = s == null ? "" : s;
        // Null counts as ""; a text at least width long is cut from the start, so center("abcdef",
        // 3, '-') gives "abc".
        if (t.length() >= width) return t.substring(0, width);
        // An odd remainder goes to the right: center("ab", 7, '*') takes left = (7 - 2) / 2 = 2,
        // padLeft gives "**ab", then pad to exactly 7 gives "**ab***".
        int left = (width - t.length()) / 2;
        return pad(padLeft(t, t.length() + left, c), width, width, c);
    }

    public static String dropLastChar(String s) {
        // Null and "" are returned as they are, which keeps substring from being asked for index
        // -1.
        if (s == null || s.isEmpty()) return s;
        return s.substring(0, s.length() - 1);
    }

    //----------------------------------------------------------------
    // Lines
    //----------------------------------------------------------------

    /**
     * Dzieli tekst na wiersze o długości co najwyżej width, łamiąc na spacjach; słowo dłuższe niż
     * wiersz jest cięte. Znak nowej linii zaczyna nowy wiersz.
     */
    public static String[] wrap(String s, int width) {
        // Worked case, wrap("abc defgh", 4): "abc" starts a line; "defgh" is longer than 4, so
        // "abc" is flushed, "defg" is emitted and "h" starts the next line, giving ["abc", "defg",
        // "h"].
        List<String> lines = new ArrayList<>();
        // Null or "" gives an empty array, while a width of 0 or less gives the whole text as one
        // unwrapped line.
        if (s == null || s.isEmpty()) return new String[0];
        if (width <= 0) return new String[] { s };
        // CRLF and a lone CR are both turned into LF first, and limit -1 keeps trailing empty
        // paragraphs; a paragraph with no words adds no line, so blank lines do not appear in the
        // result.
        for (String para : s.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                // Runs of spaces give empty words here, so any spacing collapses to one space
                // between words.
                if (word.isEmpty()) continue;
                // A too-long word flushes the current line and is emitted in width-sized pieces;
                // the rest, now at most width long, goes on as a normal word that later words may
                // join.
                while (word.length() > width) {
                    if (line.length() > 0) {
                        lines.add(line.toString());
                        line.setLength(0);
                    }
                    lines.add(word.substring(0, width));
                    word = word.substring(width);
                }
                if (line.length() == 0) {
                    line.append(word);
                } else if (line.length() + 1 + word.length() <= width) {
                    line.append(' ').append(word);
                } else {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                }
            }
            // Flushes the last line of each paragraph, so the next paragraph always starts on a
            // new line.
            if (line.length() > 0) lines.add(line.toString());
        }
        return lines.toArray(new String[0]);
    }

    public static String[] split(String s, int width) {
        // The int overload wraps by width, while split(String, String) further down splits on a
        // regex; an argument of the wrong type silently picks the other behaviour.
        return wrap(s, width);
    }

    public static String[] splitLines(String s, int width) {
        return wrap(s, width);
    }

    public static String[] splitToLines(String s, int width) {
        return wrap(s, width);
    }

    public static String[] splitIntoLines(String s, int width) {
        return wrap(s, width);
    }

    public static String[] splitAddressLines(String s, int width) {
        return wrap(s, width);
    }

    public static String[] wrapLines(String s, int width) {
        return wrap(s, width);
    }

    public static String[] wrapText(String s, int width) {
        return wrap(s, width);
    }

    public static String[] wrapLine(String s, int width) {
        return wrap(s, width);
    }

    /** Tekst złamany na wiersze o szerokości width, połączone znakiem nowej linii. */
    public static String fitLines(String s, int width) {
        // Null or "" gives "", since joining an empty array yields an empty text.
        return String.join("\n", wrap(s, width));
    }

    /** Dzieli tekst na kawałki po size znaków (ostatni może być krótszy). */
    public static String[] chunk(String s, int size) {
        // Null gives an empty array; "" or a size of 0 or less gives one element holding the whole
        // text.
        if (s == null) return new String[0];
        if (s.isEmpty() || size <= 0) return new String[] { s };
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < s.length(); i += size) {
            // Math.min keeps the last end inside the text: chunk("abcde", 2) gives ["ab", "cd",
            // "e"].
            parts.add(s.substring(i, Math.min(s.length(), i + size)));
        }
        return parts.toArray(new String[0]);
    }

    public static String[] splitIntoChunks(String s, int size) {
        return chunk(s, size);
    }

    public static String[] splitFixed(String s, int size) {
        return chunk(s, size);
    }

    public static String[] splitToChunks(String s, int size) {
        return chunk(s, size);
    }

    //----------------------------------------------------------------
    // Tokens and fields
    //----------------------------------------------------------------

    /** Dzieli tekst na separatorze (wyrażeniu regularnym, jak "[;]" wywołań), zachowując puste części. */
    public static String[] split(String s, String sep) {
        if (s == null) return new String[0];
        // sep is a regular expression, so chars such as "." or "|" need escaping or brackets;
        // limit -1 keeps trailing empty parts: split("a;;b;", "[;]") gives ["a", "", "b", ""].
        // Null gives an empty array.
        return s.split(sep, -1);
    }

    public static String[] splitBy(String s, String sep) {
        return split(s, sep);
    }

    private static List<String> tokens(String s, String delims) {
        List<String> list = new ArrayList<>();
        if (s == null) return list;
        // StringTokenizer treats each char of delims as a separator and skips empty tokens: "a;;b"
        // with ";" yields [a, b]. Null yields an empty list.
        StringTokenizer st = new StringTokenizer(s, delims);
        while (st.hasMoreTokens()) list.add(st.nextToken());
        return list;
    }

    /** Liczba tokenów (puste pomiędzy separatorami są pomijane); delims to zbiór znaków. */
    public static int countTokens(String s, String delims) {
        return tokens(s, delims).size();
    }

    /** Token o numerze index (od 0) albo def, gdy go nie ma. */
    public static String getToken(String s, int index, String delims, String def) {
        List<String> list = tokens(s, delims);
        // A negative or too large index, or a null text, gives def: getToken("a;;b", 1, ";", "?")
        // gives "b", whereas fieldAt returns "" for the same index.
        return index >= 0 && index < list.size() ? list.get(index) : def;
    }

    public static String getToken(String s, int index, String delims) {
        return getToken(s, index, delims, "");
    }

    public static String getTokenOrDefault(String s, int index, String delims, String def) {
        return getToken(s, index, delims, def);
    }

    public static String tokenAt(String s, int index, String delims) {
        return getToken(s, index, delims, "");
    }

    public static String token(String s, int index, String delims) {
        return getToken(s, index, delims, "");
    }

    private static List<String> fields(String s, String delims) {
        List<String> list = new ArrayList<>();
        if (s == null) return list;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            // Unlike tokens, every delimiter ends a field, so empty fields count: "a;;b;" with ";"
            // gives [a, "", b, ""].
            if (delims.indexOf(s.charAt(i)) >= 0) {
                list.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The part after the last delimiter is always added, so "" gives one empty field and a
        // trailing delimiter gives a last empty field.
        list.add(s.substring(start));
        return list;
    }

    /** Liczba pól rozdzielonych dowolnym ze znaków delims (puste pola się liczą). */
    public static int countFields(String s, String delims) {
        // Null gives 0, "" gives 1, "a;;b" with ";" gives 3.
        return s == null ? 0 : fields(s, delims).size();
    }

    /** Pole o numerze index (od 0), puste pola się liczą; "" gdy pola nie ma. */
    public static String fieldAt(String s, int index, String delims) {
        List<String> list = fields(s, delims);
        // An index out of range gives "", the same value as an empty field.
        return index >= 0 && index < list.size() ? list.get(index) : "";
    }

    public static String field(String s, int index, String delims) {
        return fieldAt(s, index, delims);
    }

    public static String getField(String s, int index, String delims) {
        return fieldAt(s, index, delims);
    }

    public static String splitPart(String s, int index, String delims) {
        return fieldAt(s, index, delims);
    }

    /** Liczba wystąpień dowolnego ze znaków chars w tekście. */
    public static int countOf(String s, String chars) {
        // Null gives 0; each char is counted on its own: countOf("a;b,c", ";,") gives 2.
        if (s == null) return 0;
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (chars.indexOf(s.charAt(i)) >= 0) n++;
        }
        return n;
    }

    public static int countOccurrences(String s, String chars) {
        return countOf(s, chars);
    }

    /** Liczba wystąpień podtekstu sub. */
    public static int count(String s, String sub) {
        // An empty sub returns 0 here; without that check indexOf would keep finding it at the
        // same index and the loop would not end.
        if (s == null || sub == null || sub.isEmpty()) return 0;
        int n = 0;
        // Matches do not overlap because the search resumes after each match: count("aaaa", "aa")
        // gives 2.
        for (int i = s.indexOf(sub); i >= 0; i = s.indexOf(sub, i + sub.length())) n++;
        return n;
    }

    /** Liczba wierszy rozdzielonych separatorem sep. */
    public static int countLines(String s, String sep) {
        if (s == null || s.isEmpty()) return 0;
        // Separators plus one, so a trailing separator counts a last empty line: "a\nb\n" with
        // "\n" gives 3.
        return count(s, sep) + 1;
    }

    public static String join(String sep, String[] parts) {
        // String.join writes a null element as "null" and throws NullPointerException on a null
        // array or separator.
        return String.join(sep, parts);
    }

    public static String join(String[] parts) {
        return String.join(" ", parts);
    }

    //----------------------------------------------------------------
    // Character sets
    //----------------------------------------------------------------

    private static boolean in(char c, char[] set) {
        // Linear scan of the set; every set in this class is small.
        for (char x : set) {
            if (x == c) return true;
        }
        return false;
    }

    public static boolean containsAny(String s, char[] set) {
        // Null or an empty set gives false.
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            if (in(s.charAt(i), set)) return true;
        }
        return false;
    }

    public static boolean containsOnly(String s, char[] set) {
        // Null and "" both give true, so containsOtherThan, containsCharsOutside and
        // hasCharsOutside give false for them.
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            if (!in(s.charAt(i), set)) return false;
        }
        return true;
    }

    public static boolean containsOtherThan(String s, char[] set) {
        return !containsOnly(s, set);
    }

    public static boolean containsCharsOutside(String s, char[] set) {
        return !containsOnly(s, set);
    }

    public static boolean hasCharsOutside(String s, char[] set) {
        return !containsOnly(s, set);
    }

    /** Zostawia tylko znaki ze zbioru. */
    public static String retainChars(String s, char[] set) {
        // Null stays null; retainChars("12-34", DIGITS) gives "1234".
        if (s == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (in(s.charAt(i), set)) sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    public static String keepChars(String s, char[] set) {
        return retainChars(s, set);
    }

    public static String filter(String s, char[] set) {
        return retainChars(s, set);
    }

    /** Zamienia każdy znak ze zbioru na znak with. */
    public static String replaceChars(String s, char[] set, char with) {
        // Null stays null; the length never changes, since each char is replaced in place.
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < sb.length(); i++) {
            if (in(sb.charAt(i), set)) sb.setCharAt(i, with);
        }
        return sb.toString();
    }

    /** Zamienia znak from[i] na to[i]. */
    public static String translateChars(String s, char[] from, char[] to) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < sb.length(); i++) {
            // Pairs past the shorter array are ignored and the first matching from entry wins;
            // each position is translated once, so from {a, b} to {b, c} turns "ab" into "bc", not
            // "cc".
            for (int j = 0; j < from.length && j < to.length; j++) {
                if (sb.charAt(i) == from[j]) {
                    sb.setCharAt(i, to[j]);
                    break;
                }
            }
        }
        return sb.toString();
    }

    public static boolean matches(String s, Pattern pattern) {
        // Null gives false; matches() needs the whole text to fit the pattern.
        return s != null && pattern.matcher(s).matches();
    }

    public static boolean isDigitsOnly(String s, boolean allowEmpty) {
        // Null and "" give allowEmpty, and any other text must be all ASCII '0' to '9'.
        if (s == null || s.isEmpty()) return allowEmpty;
        return containsOnly(s, DIGITS);
    }

    public static boolean isNotEmpty(String s) {
        // A text of whitespace only counts as empty.
        return s != null && !s.trim().isEmpty();
    }

    /** Przycięty tekst; null daje pusty tekst. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    /** Zostawia litery i cyfry (tryb NORMALIZE_DEFAULT), np. z numeru NIP lub rachunku. */
    public static String normalize(String s, int mode) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Character.isLetterOrDigit accepts any Unicode letter or digit, so Polish letters
            // stay: "PL 12-34" gives "PL1234".
            if (Character.isLetterOrDigit(s.charAt(i))) sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /** Usuwa z kodu separatory sep oraz białe znaki. */
    public static String normalizeCode(String s, String sep) {
        if (s == null) return "";
        // sep is removed literally with String.replace, not as a regex, and then every whitespace
        // run: "12;34 5" with ";" gives "12345".
        return s.replace(sep, "").replaceAll("\\s+", "");
    }

    /** Identyfikator z nazwy: litery i cyfry, pozostałe znaki zamienione na '_'. */
    public static String toIdentifier(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The c < 0x80 test keeps ASCII letters and digits only, and the length never changes:
            // "Łódź 1" gives "__d__1".
            sb.append(c < 0x80 && Character.isLetterOrDigit(c) ? c : '_');
        }
        return sb.toString();
    }

    //----------------------------------------------------------------
    // Numbers
    //----------------------------------------------------------------

    public static int toInt(String s, int def) {
        if (s == null) return def;
        try {
            // The text is trimmed first, so " 42 " gives 42, while "4.2", "" or a value beyond the
            // int range gives def.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toIntOr(String s, int def) {
        return toInt(s, def);
    }

    public static int parseInt(String s, int def) {
        return toInt(s, def);
    }

    public static int parseInt(String s, Integer def) {
        // A null def becomes 0.
        return toInt(s, def == null ? 0 : def.intValue());
    }

    public static int parseIntOr(String s, int def) {
        return toInt(s, def);
    }

    public static int parseIntOr(String s, Integer def) {
        return parseInt(s, def);
    }

    public static int measureWidth(String s, int def) {
        return toInt(s, def);
    }

    /** "T", "Y", "1", "TRUE", "TAK", "YES" (bez względu na wielkość liter) dają true. */
    public static boolean isTrue(String s) {
        if (s == null) return false;
        // Trimmed and upper-cased before the test, so " yes " and "tak" give true; any other text,
        // such as "0" or "N", gives false.
        String t = s.trim().toUpperCase();
        return t.equals("T") || t.equals("Y") || t.equals("1") || t.equals("TRUE") || t.equals("TAK")
                || t.equals("YES");
    }

    public static boolean toBoolean(String s) {
        return isTrue(s);
    }

    public static boolean parseFlag(String s) {
        return isTrue(s);
    }

    /** Porównanie tekstów, w którym dwa nulle są równe. */
    public static boolean equal(String a, String b) {
        // Two nulls are equal, and a null never equals a text.
        return a == null ? b == null : a.equals(b);
    }

    public static int compare(int a, int b) {
        // Integer.compare and Long.compare avoid the overflow that a - b can hit with large values
        // of opposite sign.
        return Integer.compare(a, b);
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    public static String formatAmount(INumber amount, int decimals) {
        // The pattern is "0", then "." and one '0' per decimal: decimals 2 builds "0.00", 0 or
        // less builds "0"; the formatting itself is left to INumber.toStringFormatted.
        StringBuilder fmt = new StringBuilder("0");
        if (decimals > 0) fmt.append('.');
        for (int i = 0; i < decimals; i++) fmt.append('0');
        return amount.toStringFormatted(fmt.toString());
    }

    public static int randomInt(int bound) {
        // Gives 0 inclusive up to bound exclusive; ThreadLocalRandom throws
        // IllegalArgumentException when bound is 0 or less.
        return ThreadLocalRandom.current().nextInt(bound);
    }

    public static int randomIndex(int bound) {
        return randomInt(bound);
    }

    /** Kod liczbowy waluty ISO 4217 zamieniony na kod literowy (np. 985 na PLN); "" gdy nieznany. */
    public static String currencyCodeToName(int code) {
        // Scans every currency known to the runtime on each call.
        for (Currency c : Currency.getAvailableCurrencies()) {
            if (c.getNumericCode() == code) return c.getCurrencyCode();
        }
        return "";
    }

    //----------------------------------------------------------------
    // Big digits
    //----------------------------------------------------------------

    // segmenty: a (góra), b (prawy górny), c (prawy dolny), d (dół), e (lewy dolny), f (lewy górny), g (środek)
    private static final String[] SEGMENTS = { "abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc",
            "abc", "abcdefg", "abcdfg" };

    /**
     * Liczba narysowana dużymi cyframi (jak na wyświetlaczu siedmiosegmentowym) w height wierszach;
     * maxDigits > 0 zostawia tylko tyle ostatnich cyfr.
     */
    public static String[] toBigDigits(int number, int maxDigits, int height) {
        // Math.abs drops the sign, so -42 is drawn as 42; maxDigits keeps the last digits, so
        // 12345 with 3 draws 345.
        String digits = String.valueOf(Math.abs(number));
        if (maxDigits > 0 && digits.length() > maxDigits) digits = digits.substring(digits.length() - maxDigits);
        // Heights under 3 become 3; at exactly 3, upper and lower are both 0, so only the top,
        // middle and bottom rows are drawn.
        int h = Math.max(height, 3);
        int upper = (h - 3) / 2;
        // Rows beyond top, middle and bottom are split between the halves, with the odd row going
        // to the lower half: height 6 gives upper 1 and lower 2, so row 0 is the top, 1 the upper
        // sides, 2 the middle, 3 and 4 the lower sides, 5 the bottom.
        int lower = h - 3 - upper;
        String[] lines = new String[h];
        for (int row = 0; row < h; row++) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < digits.length(); k++) {
                String seg = SEGMENTS[digits.charAt(k) - '0'];
                char l, m, r;
                if (row == 0) {
                    l = ' '; m = seg.indexOf('a') >= 0 ? '#' : ' '; r = ' ';
                } else if (row <= upper) {
                    l = seg.indexOf('f') >= 0 ? '#' : ' '; m = ' '; r = seg.indexOf('b') >= 0 ? '#' : ' ';
                } else if (row == upper + 1) {
                    l = ' '; m = seg.indexOf('g') >= 0 ? '#' : ' '; r = ' ';
                } else if (row <= upper + 1 + lower) {
                    l = seg.indexOf('e') >= 0 ? '#' : ' '; m = ' '; r = seg.indexOf('c') >= 0 ? '#' : ' ';
                } else {
                    l = ' '; m = seg.indexOf('d') >= 0 ? '#' : ' '; r = ' ';
                }
                if (k > 0) sb.append("  ");
                // Each digit takes 4 columns (side, segment twice, side) and digits sit 2 columns
                // apart, so n digits take 6n - 2 columns.
                sb.append(l).append(m).append(m).append(r);
            }
            lines[row] = sb.toString();
        }
        return lines;
    }

    public static String[] numberLines(int number, int maxDigits, int height) {
        return toBigDigits(number, maxDigits, height);
    }

    //----------------------------------------------------------------
    // Check digits
    //----------------------------------------------------------------

    /** Cyfra kontrolna EAN/GTIN dla cyfr bez cyfry kontrolnej (wagi 3,1,3... od prawej). */
    private static char checkDigit(String digits) {
        int sum = 0;
        int weight = 3;
        for (int i = digits.length() - 1; i >= 0; i--) {
            sum += (digits.charAt(i) - '0') * weight;
            weight = 4 - weight;
        }
        // Weight 3 falls on the rightmost digit and 4 - weight alternates 3 and 1; the result is
        // what brings the sum to the next multiple of 10: "123" gives 3*3 + 2*1 + 1*3 = 14 and (10
        // - 4) % 10 = 6, while a sum of 20 gives 0.
        return (char) ('0' + (10 - sum % 10) % 10);
    }

    /** Kod z przeliczoną ostatnią cyfrą (kontrolną). */
    public static String calculateCheckCode(String code) {
        if (code == null || code.isEmpty()) return code;
        // The last char is replaced by the recomputed check digit: "1230" becomes "123" + 6 =
        // "1236"; null and "" are returned as they are.
        return addCheckDigit(code.substring(0, code.length() - 1));
    }

    public static String addCheckDigit(String digits) {
        return digits + checkDigit(digits);
    }

    public static String withCheckDigit(String digits) {
        return addCheckDigit(digits);
    }

    /** Numer kuponu (bez cyfry kontrolnej) z dopisaną cyfrą kontrolną. */
    public static String format(String code) {
        return addCheckDigit(code);
    }

    private static String ean(String code, int length) {
        // A code at least length long keeps only its first length - 1 chars, dropping any check
        // digit given; a shorter one is zero-padded on the left: for EAN-8, "123" becomes
        // "0000123" and then "00001236".
        String base = code.length() >= length ? code.substring(0, length - 1) : padLeft(code, length - 1, '0');
        return addCheckDigit(base);
    }

    /** Kod EAN-13: pierwsze 12 cyfr (dopełnione zerami z lewej) i przeliczona cyfra kontrolna. */
    public static String withEan13CheckDigit(String code) {
        return ean(code, 13);
    }

    public static String withEan8CheckDigit(String code) {
        return ean(code, 8);
    }

    public static String toEan13(String code) {
        // Surrounding spaces are trimmed before the length test, so " 123 " is treated like "123".
        return ean(code.trim(), 13);
    }

    public static String toEan8(String code) {
        return ean(code.trim(), 8);
    }

    /** Kod bez cyfry kontrolnej (np. UPC-A z 11 cyfr) jako EAN-13. */
    public static String normalizeEan(String code) {
        // An 11-digit UPC-A gets one leading zero to make 12 digits before ean adds the check
        // digit; a 13-digit input keeps its first 12.
        return ean(padLeft(code, 12, '0'), 13);
    }

    /** Numer rachunku NRB (26 cyfr, dopuszczalny prefiks PL i spacje) sprawdzony sumą IBAN mod 97. */
    public static boolean isValidAccountNumber(String account) {
        if (account == null) return false;
        // Spaces and dashes go and the text is upper-cased before the PL test, so a lower-case
        // "pl" prefix is removed as well.
        String s = account.replace(" ", "").replace("-", "").toUpperCase();
        if (s.startsWith("PL")) s = s.substring(2);
        if (s.length() != 26 || !containsOnly(s, DIGITS)) return false;
        // IBAN rule: the 2 check digits move to the end, after the country code written as digits
        // with A = 10 up to Z = 35, so P = 25 and L = 21, giving a 30-digit number.
        String rearranged = s.substring(2) + "2521" + s.substring(0, 2);
        int mod = 0;
        for (int i = 0; i < rearranged.length(); i++) {
            // The remainder is carried digit by digit, so the 30-digit value never has to fit in a
            // long; the number is valid when the final remainder is 1.
            mod = (mod * 10 + (rearranged.charAt(i) - '0')) % 97;
        }
        return mod == 1;
    }

    //----------------------------------------------------------------
    // Bytes
    //----------------------------------------------------------------

    /** Kopia length bajtów od offset. */
    public static byte[] subArray(byte[] data, int offset, int length) {
        byte[] result = new byte[length];
        // An offset or length outside data throws IndexOutOfBoundsException, and a negative length
        // throws NegativeArraySizeException when the array is created.
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }

    public static byte[] copyRange(byte[] data, int offset, int length) {
        return subArray(data, offset, length);
    }

    public static byte[] copyBytes(byte[] data, int offset, int length) {
        return subArray(data, offset, length);
    }

    public static byte[] slice(byte[] data, int offset, int length) {
        return subArray(data, offset, length);
    }

    public static byte[] subBytes(byte[] data, int offset, int length) {
        return subArray(data, offset, length);
    }

    public static byte[] concat(byte[]... parts) {
        int n = 0;
        // Null parts are skipped in both passes, so concat() and concat(null, null) give an empty
        // array.
        for (byte[] p : parts) n += p == null ? 0 : p.length;
        byte[] result = new byte[n];
        int pos = 0;
        for (byte[] p : parts) {
            if (p == null) continue;
            System.arraycopy(p, 0, result, pos, p.length);
            pos += p.length;
        }
        return result;
    }

    public static byte[] concatBytes(byte[][] parts) {
        return concat(parts);
    }

    public static int toUnsigned(byte b) {
        // Masking stops the sign extension: the byte 0xF0, which is -16, gives 240.
        return b & 0xFF;
    }

    /** Słowo 16-bitowe z bajtu młodszego i starszego. */
    public static int toWord(byte lo, byte hi) {
        // toWord(0x34, 0x12) gives 0x1234, that is 4660.
        return (toUnsigned(hi) << 8) | toUnsigned(lo);
    }

    /** Słowo 16-bitowe z bajtu młodszego i starszego. */
    public static int makeWord(byte lo, byte hi) {
        return toWord(lo, hi);
    }

    /** Liczba bez znaku zapisana w bajtach, najstarszy bajt pierwszy. */
    public static int toInt(byte[] data) {
        int v = 0;
        // Big-endian: {0x01, 0x02} gives 258; with more than four bytes the earliest bytes are
        // shifted out, and four bytes with the top bit set give a negative int.
        for (byte b : data) v = (v << 8) | toUnsigned(b);
        return v;
    }

    public static int bytesToInt(byte[] data) {
        return toInt(data);
    }

    /** Liczba zapisana na size bajtach, najstarszy bajt pierwszy. */
    public static byte[] intToBytes(int value, int size) {
        byte[] result = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            // The array is filled from the end with the low byte each time, and >>> shifts in
            // zeros: intToBytes(258, 2) gives 01 02, intToBytes(-1, 6) gives 00 00 FF FF FF FF,
            // and a size under 4 keeps only the low bytes.
            result[i] = (byte) value;
            value >>>= 8;
        }
        return result;
    }

    /** Bajty tekstu bajtowego: każdy znak to jeden bajt. */
    public static byte[] toBytes(String s) {
        // ISO-8859-1 maps chars 0 to 255 one to one onto bytes; getBytes writes '?' for any char
        // above 255, and null gives an empty array.
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static byte[] getBytes(String s) {
        return toBytes(s);
    }

    public static byte[] stringToBytes(String s) {
        return toBytes(s);
    }

    public static byte[] toArray(String s) {
        return toBytes(s);
    }

    /** Bajty tekstu dopełnione spacjami lub obcięte do length. */
    public static byte[] stringToBytes(String s, int length) {
        // Always exactly length bytes: padded on the right with spaces or cut.
        return toBytes(pad(s, length, length, ' '));
    }

    public static byte[] toBytesPadded(String s, int length) {
        return stringToBytes(s, length);
    }

    /** Tekst bajtowy z bajtów: każdy bajt to jeden znak. */
    public static String bytesToString(byte[] data) {
        // Each byte 0 to 255 becomes the char with the same code, so toBytes(bytesToString(b))
        // gives back the same bytes.
        return data == null ? "" : new String(data, StandardCharsets.ISO_8859_1);
    }

    public static String fromBytes(byte[] data) {
        return bytesToString(data);
    }

    public static String toText(byte[] data) {
        return bytesToString(data);
    }

    public static String decodeString(byte[] data) {
        return bytesToString(data);
    }

    public static String toAsciiString(byte[] data) {
        // US-ASCII decoding turns each byte 0x80 to 0xFF into U+FFFD instead of keeping its value.
        return data == null ? "" : new String(data, StandardCharsets.US_ASCII);
    }

    public static String decode(byte[] data) {
        // decode(byte[]) and encode(byte[]) both give byte strings and decode(String) gives bytes,
        // while encode(String) below does something else: it recodes to ASCII.
        return bytesToString(data);
    }

    public static byte[] decode(String s) {
        return toBytes(s);
    }

    public static String encode(byte[] data) {
        return bytesToString(data);
    }

    /** Tekst do wysłania do terminala: bez polskich znaków (ASCII). */
    public static String encode(String s) {
        // Via convert: toUnicode leaves UTF8 text as it is and the ASCII target strips diacritics,
        // so "Łódź" gives "Lodz".
        return convert(s, Encoding.UTF8, Encoding.ASCII);
    }

    /** Cyfry BCD: dwie cyfry na bajt. */
    public static String bcdToString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // High nibble first, two digits per byte: {0x12, 0x34} gives "1234".
        for (byte b : data) sb.append((b >> 4) & 0x0F).append(b & 0x0F);
        return sb.toString();
    }

    //----------------------------------------------------------------
    // Hex
    //----------------------------------------------------------------

    public static String toHex(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        // >> 4 sign-extends a negative byte and & 0x0F keeps one nibble: {0x0A, 0xFF} gives
        // "0AFF".
        for (byte b : data) sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        return sb.toString();
    }

    public static String bytesToHex(byte[] data) {
        return toHex(data);
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }

    /** Bajty szesnastkowo, rozdzielone spacjami (do logu). */
    public static String formatHex(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // A space goes only between bytes, so {0x0A, 0xFF} gives "0A FF".
            if (i > 0) sb.append(' ');
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String formatBytes(byte[] data) {
        return formatHex(data);
    }

    public static String dumpBytes(byte[] data) {
        return formatHex(data);
    }

    public static String bytesToLogString(byte[] data) {
        return formatHex(data);
    }

    /** Wartość do logu: bajty szesnastkowo, inne obiekty jako tekst, null jako pusty tekst. */
    public static String toLogString(Object value) {
        if (value == null) return "";
        if (value instanceof byte[]) return formatHex((byte[]) value);
        // Arrays other than byte[] fall through to Object.toString, which gives a type and hash,
        // not their contents.
        return value.toString();
    }

    public static byte[] hexToBytes(String hex) {
        String s = hex.trim();
        byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Pairs are read in base 16 in either case: "0aff" gives {0x0A, 0xFF}; a pair that is
            // not hex throws NumberFormatException.
            result[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    public static byte[] fromHex(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] fromHexString(String hex) {
        return hexToBytes(hex);
    }

    //----------------------------------------------------------------
    // Encodings
    //----------------------------------------------------------------

    private static final String POLISH = "ĄĆĘŁŃÓŚŹŻąćęłńóśźż";
    /**
     * POLISH, POLISH_ASCII and MAZOVIA are matched by index, so all three must keep 18 entries in
     * the same order.
     */
    private static final String POLISH_ASCII = "ACELNOSZZacelnoszz";
    // Strona kodowa Mazovia: kody polskich liter w kolejności POLISH
    private static final int[] MAZOVIA = { 0x8F, 0x95, 0x90, 0x9C, 0xA5, 0xA3, 0x98, 0xA0, 0xA1, 0x86, 0x8D, 0x91,
            0x92, 0xA4, 0xA2, 0x9E, 0xA6, 0xA7 };

    private static Charset charsetOf(Encoding e) {
        // Only these three pages have a runtime charset here; the others give null, and
        // fromUnicode and toUnicode call charsetOf only for these three cases.
        switch (e) {
            case WINDOWS:
                return Charset.forName("windows-1250");
            case LATINII:
                return Charset.forName("IBM852");
            case ISO_8859_2:
                return Charset.forName("ISO-8859-2");
            default:
                return null;
        }
    }

    /** Tekst (Unicode) zapisany w stronie kodowej e jako tekst bajtowy. */
    private static String fromUnicode(String s, Encoding e) {
        switch (e) {
            case UTF8:
                // A UTF8 target means plain Java text, so nothing changes.
                return s;
            case MAZOVIA: {
                StringBuilder sb = new StringBuilder();
                // keepPolish leaves Polish letters in place for the table below while other
                // accented letters are flattened, so the result holds only ASCII chars and MAZOVIA
                // codes.
                String t = toAscii(s, true);
                for (int i = 0; i < t.length(); i++) {
                    int k = POLISH.indexOf(t.charAt(i));
                    sb.append(k >= 0 ? (char) MAZOVIA[k] : t.charAt(i));
                }
                return sb.toString();
            }
            case WINDOWS:
            case LATINII:
            case ISO_8859_2:
                // Encoded with the real charset, then the bytes are read back as ISO-8859-1 to
                // form a byte string; getBytes writes '?' for chars the page cannot hold.
                return new String(s.getBytes(charsetOf(e)), StandardCharsets.ISO_8859_1);
            default:
                // ASCII oraz strony kodowe drukarek bez polskich liter
                return toAscii(s, false);
        }
    }

    /** Tekst bajtowy w stronie kodowej e zamieniony na Unicode. */
    private static String toUnicode(String s, Encoding e) {
        switch (e) {
            case MAZOVIA: {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    int k = -1;
                    for (int j = 0; j < MAZOVIA.length; j++) {
                        // No break, so all 18 entries are checked for each char; a char not in the
                        // table is kept as it is.
                        if (MAZOVIA[j] == c) k = j;
                    }
                    sb.append(k >= 0 ? POLISH.charAt(k) : c);
                }
                return sb.toString();
            }
            case WINDOWS:
            case LATINII:
            case ISO_8859_2:
                // The reverse of the fromUnicode step: the byte string returns to its bytes via
                // ISO-8859-1 and is then decoded with the page's charset.
                return new String(s.getBytes(StandardCharsets.ISO_8859_1), charsetOf(e));
            default:
                // UTF8, ASCII and every other page are taken as already being Unicode text.
                return s;
        }
    }

    /** Zamienia litery z akcentami na ich odpowiedniki ASCII; keepPolish zostawia polskie litery. */
    private static String toAscii(String s, boolean keepPolish) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Polish letters are looked up first because the NFD step below cannot handle all of
            // them: Ł and ł have no decomposition into a base letter and a mark.
            int k = POLISH.indexOf(c);
            if (k >= 0) {
                sb.append(keepPolish ? c : POLISH_ASCII.charAt(k));
            } else if (c < 0x80) {
                sb.append(c);
            } else {
                // NFD splits a letter into a base letter and combining marks, and \p{M} removes
                // the marks: "é" gives "e"; when the rest is not one ASCII char, as with "ß" or
                // "€", '?' is written.
                String d = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                sb.append(d.length() == 1 && d.charAt(0) < 0x80 ? d.charAt(0) : '?');
            }
        }
        return sb.toString();
    }

    /** Przekodowuje tekst ze strony kodowej from na to (UTF8 oznacza zwykły tekst Javy). */
    public static String convert(String s, Encoding from, Encoding to) {
        if (s == null) return null;
        // Equal pages return the text unchanged, without any check of its chars.
        if (from == to) return s;
        // convert("Łódź", UTF8, ASCII) gives "Lodz"; WINDOWS to LATINII goes bytes to Unicode to
        // bytes.
        return fromUnicode(toUnicode(s, from), to);
    }

    public static String convertEncoding(String s, Encoding from, Encoding to) {
        return convert(s, from, to);
    }

    public static String recode(String s, Encoding from, Encoding to) {
        return convert(s, from, to);
    }

    public static String decodeString(String s, Encoding from, Encoding to) {
        return convert(s, from, to);
    }

    /** Odpowiedź drukarki zebrana jako tekst bajtowy, zamieniona z powrotem na bajty ramki. */
    public static byte[] decodeResponse(String s) throws ESerialPortException {
        // The byte string goes back to its bytes one char per byte, via toBytes.
        return toBytes(s);
    }

    /** Kodowanie o podanej nazwie (np. "WINDOWS", "LATINII", "ASCII"); nieznane daje ASCII. */
    public static Encoding toEncoding(String name) {
        if (name != null) {
            // Trimmed, upper-cased and with '-' turned into '_', so "iso-8859-2" matches
            // ISO_8859_2, and "utf-8" becomes UTF_8 and is then renamed UTF8.
            String n = name.trim().toUpperCase().replace("-", "_");
            if (n.equals("UTF_8")) n = "UTF8";
            for (Encoding e : Encoding.values()) {
                if (e.name().equals(n)) return e;
            }
        }
        // Null and any name with no matching constant both give ASCII.
        return Encoding.ASCII;
    }

    public static Encoding encodingFor(String name) {
        return toEncoding(name);
    }

    public static Encoding getEncoding(String name) {
        return toEncoding(name);
    }

    //----------------------------------------------------------------
    // Paths
    //----------------------------------------------------------------

    /** Ścieżka zakończona separatorem katalogu. */
    public static String addPathSeparator(String path) {
        // Null or "" gives "" rather than a lone separator.
        if (path == null || path.isEmpty()) return "";
        // Either '/' or '\' counts as an existing end on any platform, so a path from another
        // system is not given a second separator.
        if (path.endsWith("/") || path.endsWith("\\")) return path;
        // File.separator follows the running platform: "data" becomes "data/" where the separator
        // is '/', and "data\" where it is '\'.
        return path + File.separator;
    }

    public static String addTrailingSeparator(String path) {
        return addPathSeparator(path);
    }

    public static String ensureTrailingSeparator(String path) {
        return addPathSeparator(path);
    }

    public static String ensureTrailingSlash(String path) {
        return addPathSeparator(path);
    }

    public static String withSeparator(String path) {
        return addPathSeparator(path);
    }

    public static String withTrailingSeparator(String path) {
        return addPathSeparator(path);
    }

    public static String normalizePath(String path) {
        return addPathSeparator(path);
    }

    public static String normalizeDir(String path) {
        return addPathSeparator(path);
    }

    public static String toDirectoryPath(String path) {
        return addPathSeparator(path);
    }

    public static String h(String path) {
        return addPathSeparator(path);
    }

    //----------------------------------------------------------------
    // Dates
    //----------------------------------------------------------------

    public static CalendarDate startOfDay(CalendarDate date) {
        // Each of the three date methods only returns date.copy(); a null date throws
        // NullPointerException.
        return date.copy();
    }

    public static CalendarDate normalizeDate(CalendarDate date) {
        return date.copy();
    }

    public static CalendarDate toCalendarDate(CalendarDate date) {
        return date.copy();
    }

    //----------------------------------------------------------------
    // Exceptions
    //----------------------------------------------------------------

    public static String getMessage(Exception e) {
        if (e == null) return "";
        String msg = e.getMessage();
        // Falls back to the class name when there is no message, as with new
        // IllegalStateException(), which gives "java.lang.IllegalStateException".
        return msg != null ? msg : e.getClass().getName();
    }

    public static String formatException(Exception e) {
        if (e == null) return "";
        Throwable cause = e.getCause();
        String text = getMessage(e);
        // Only the direct cause's message is added, on a second line; deeper causes and a cause
        // without a message are left out.
        return cause != null && cause.getMessage() != null ? text + "\n" + cause.getMessage() : text;
    }

    public static String stackTraceOf(Exception e) {
        StringWriter sw = new StringWriter();
        // printStackTrace writes the trace with its "Caused by" chain into the StringWriter; a
        // null e throws NullPointerException.
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    //----------------------------------------------------------------
    // Network and UI
    //----------------------------------------------------------------

    /**
     * Adres IPv4 pierwszego działającego interfejsu, który nie jest pętlą zwrotną i którego nazwa
     * nie zaczyna się od żadnego z excluded; onlyIpv4 pomija adresy IPv6. "" gdy brak.
     */
    public static String getLocalIp(boolean onlyIpv4, String[] excluded) {
        try {
            Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
            while (nics != null && nics.hasMoreElements()) {
                NetworkInterface nic = nics.nextElement();
                // Interfaces that are down or loopback are skipped before any prefix test.
                if (!nic.isUp() || nic.isLoopback()) continue;
                boolean skip = false;
                for (String prefix : excluded) {
                    // Prefix match on the interface name; an empty prefix matches every name and
                    // so skips every interface.
                    if (nic.getName().startsWith(prefix)) skip = true;
                }
                if (skip) continue;
                Enumeration<InetAddress> addresses = nic.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress a = addresses.nextElement();
                    if (onlyIpv4 && !(a instanceof Inet4Address)) continue;
                    // The first address that passes is returned, in the order the platform lists
                    // interfaces and addresses; with onlyIpv4 false that may be an IPv6 address.
                    return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            // brak dostępu do interfejsów: brak adresu
        }
        // Reached when no address passes or when anything throws, including a NullPointerException
        // from a null excluded array.
        return "";
    }

    public static String lookupIp(boolean onlyIpv4, String[] excluded) {
        return getLocalIp(onlyIpv4, excluded);
    }

    /** Okno (Dialog lub Frame), w którym leży komponent; null dla innych obiektów. */
    public static Window findWindow(Object source) {
        if (!(source instanceof Component)) return null;
        Component c = (Component) source;
        while (c != null && !(c instanceof Window)) c = c.getParent();
        return (Window) c;
    }

    public static Window findParentWindow(Object source) {
        return findWindow(source);
    }

    /** Fabryka gniazd SSL z magazynem kluczy klienta i magazynem zaufanych certyfikatów (JKS). */
    public static SSLSocketFactory createSslSocketFactory(File keyStoreFile, String keyStorePassword,
            File trustStoreFile, String trustStorePassword) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            // The key store password both opens the store and unlocks its keys in kmf.init, so the
            // private key entries must use that same password.
            keyStore.load(in, keyStorePassword.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, keyStorePassword.toCharArray());
        KeyStore trustStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(trustStoreFile)) {
            // Both stores are read as JKS, and try-with-resources closes each file even when
            // loading fails.
            trustStore.load(in, trustStorePassword.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // A null SecureRandom makes the context use the default source of randomness.
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    /**
     * Dopasowanie całego tekstu do maski, w której '*' oznacza dowolny ciąg znaków (także pusty), a
     * '?' dokładnie jeden znak; pozostałe znaki muszą być równe.
     */
    public static boolean matchesMask(String text, String mask) {
        int t = 0;
        int m = 0;
        // Positions to go back to after a mismatch: the last '*' seen and the text index it covers up to.
        int starMask = -1;
        int starText = 0;
        // Null text or mask throws NullPointerException; the loop runs until the text is used up,
        // whatever is left of the mask.
        while (t < text.length()) {
            if (m < mask.length() && (mask.charAt(m) == '?' || mask.charAt(m) == text.charAt(t))) {
                t++;
                m++;
            } else if (m < mask.length() && mask.charAt(m) == '*') {
                // Remembers the '*' and lets it match nothing at first; only the latest star is
                // kept, since any later star can absorb what an earlier one could.
                starMask = m++;
                starText = t;
            } else if (starMask >= 0) {
                m = starMask + 1;
                // On a mismatch after a '*', the star takes one more text char and matching
                // resumes just after it: text "abc" with mask "a*c" fails at 'b' against 'c', the
                // star takes 'b', then 'c' matches.
                t = ++starText;
            } else {
                // A mismatch with no earlier '*' cannot be recovered.
                return false;
            }
        }
        // Trailing stars match the empty rest, so "ab" matches "ab**"; any other leftover mask
        // char fails, so "ab" does not match "a*c".
        while (m < mask.length() && mask.charAt(m) == '*')
            m++;
        return m == mask.length();
    }
}
