/*
 * Static text helpers for the fiscal printer drivers, with no state of their own. Most methods
 * forward straight to an inherited StringUtils helper, and several names lead to the same one: the
 * fit and pad variants to pad, wrapWords and breakLines to wrap, five splitting names to chunk,
 * and three number names to toBigDigits. A few methods have their own logic: joining words,
 * parsing a long with a fallback, Base64 encoding, stripping escape bytes from a reply frame, and
 * checking a key store. The character arrays are meant to be passed as the set argument of the
 * containsOnly-style checks.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Text helpers of the fiscal printer drivers: the same helpers as StringUtils (inherited), plus the
 * names and forms these drivers call.
 */
public class TextUtils2 extends StringUtils {

    /** Znaki dozwolone w krótkiej notatce drukowanej w osobnej linii formatki. */
    public static final char[] ALLOWED_CHARS =
            " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz.,-/:".toCharArray();
    /** Znaki, których nie może zawierać numer karty lojalnościowej. */
    public static final char[] EXCLUDED_CHARS = INVALID_CHARS;
    /**
     * The inherited set is exposed again under a second name; the array is shared, not copied.
     */
    public static final char[] NON_DIGITS = NON_DIGIT_CHARS;
    /** Znaki dozwolone w nazwach paneli kart (bez spacji). */
    public static final char[] allowedChars =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyzĄĆĘŁŃÓŚŹŻąćęłńóśźż_-.()"
                    .toCharArray();

    /**
     * Right alignment is done by padding on the left to the width with c.
     */
    public static String alignRight(String s, int width, char c) {
        return padLeft(s, width, c);
    }

    public static String centerText(String s, int width, char c) throws ReceiptHandledException {
        return center(s, width, c);
    }

    public static String cut(String s, int max) throws ReceiptHandledException {
        return truncate(s, max);
    }

    public static String fitPadded(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String fitString(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String fitWidth(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    /**
     * The width is passed as both the minimum and the maximum, with a space as the filler.
     */
    public static String padRight(String s, int width) throws ReceiptHandledException {
        return pad(s, width, width, ' ');
    }

    public static String padRight(String s, int width, char c) {
        return pad(s, width, c);
    }

    public static String padRight(String s, int min, int max, char c) {
        return pad(s, min, max, c);
    }

    public static String formatNumber(INumber value, int decimals) {
        return formatAmount(value, decimals);
    }

    public static String[] wrapWords(String s, int width) {
        return wrap(s, width);
    }

    public static String[] breakLines(String s, int width) {
        return wrap(s, width);
    }

    public static String[] chunkLines(String s, int width) {
        return chunk(s, width);
    }

    public static String[] splitByLength(String s, int width) {
        return chunk(s, width);
    }

    public static String[] splitToWidth(String s, int width) {
        return chunk(s, width);
    }

    public static String[] wrapChars(String s, int width) {
        return chunk(s, width);
    }

    public static String[] splitText(String s, int width) throws ReceiptHandledException {
        return chunk(s, width);
    }

    public static String[] splitByDelimiter(String s, String sep) {
        return split(s, sep);
    }

    public static String[] fitNumber(int number, int maxDigits, int height) {
        return toBigDigits(number, maxDigits, height);
    }

    public static String[] fitNumberLines(int number, int maxDigits, int height) {
        return toBigDigits(number, maxDigits, height);
    }

    public static String[] splitNumber(int number, int maxDigits, int height) {
        return toBigDigits(number, maxDigits, height);
    }

    /** Pole o numerze index tekstu rozdzielanego średnikami. */
    public static String getField(String s, int index) {
        // The separator is fixed to ";". Other separators go through the inherited fieldAt
        // directly.
        return fieldAt(s, index, ";");
    }

    /** length bajtów od offset. */
    public static byte[] getField(byte[] data, int offset, int length) {
        return subArray(data, offset, length);
    }

    /** Słowa połączone spacją; puste i null są pomijane. */
    public static String joinWords(String[] words) {
        // Each kept word is trimmed, and one space goes only between kept words. For example,
        // {"a", null, " b ", "  "} gives "a b", and an array of blanks gives "".
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w == null || w.trim().isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(w.trim());
        }
        return sb.toString();
    }

    public static boolean hasForbiddenChars(String s, char[] allowed) {
        // This is the negation of containsOnly: it is true as soon as s holds a character outside
        // allowed.
        return !containsOnly(s, allowed);
    }

    public static boolean containsOnlyChars(String s, char[] set) {
        return containsOnly(s, set);
    }

    public static boolean containsChars(String s, char[] set) {
        return containsAny(s, set);
    }

    public static boolean matchesDigits(String s, char[] digits) {
        // Null and empty strings are rejected here before the set check, so "" gives false.
        return s != null && !s.isEmpty() && containsOnly(s, digits);
    }

    public static long parseLongOrDefault(String s, long def) {
        if (s == null) return def;
        try {
            // The trim lets " 42 " parse to 42. Text such as "4x", "" or a value beyond the long
            // range throws NumberFormatException, and def is returned instead.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void interruptThread(Thread thread) {
        if (thread != null) thread.interrupt();
    }

    public static String encodeBase64(String s) {
        // The string is encoded as UTF-8 bytes first, so a non-ASCII letter takes more than one
        // byte before encoding.
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Ramka odpowiedzi z sekwencjami ucieczki (ESC, po którym następuje znak) zamieniona na bajty
     * z samymi znakami.
     */
    public static byte[] unescape(String s) {
        List<Byte> out = new ArrayList<>();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // An ESC keeps only the character after it. A lone ESC at the very end has no follower
            // and is kept as itself. For example, "A", ESC, ESC, "B" gives the bytes A, ESC, B.
            if (c == 0x1B && i + 1 < s.length()) c = s.charAt(++i);
            // The cast keeps only the low 8 bits of each char.
            out.add((byte) c);
        }
        byte[] result = new byte[out.size()];
        for (int i = 0; i < result.length; i++) result[i] = out.get(i);
        return result;
    }

    /** Przekodowanie tekstu; strony kodowe podane stałymi wyliczenia o nazwach jak w Encoding. */
    public static String convertCharset(String s, Enum<?> from, Enum<?> to) {
        // Only the constant names are used; toEncoding maps each name to the encoding passed to
        // convert.
        return convert(s, toEncoding(from.name()), toEncoding(to.name()));
    }

    /**
     * Sprawdza, czy magazyn kluczy (JKS) da się otworzyć hasłem i zawiera certyfikaty o podanych
     * aliasach.
     */
    public static void validate(String keyStorePath, String password, String[] aliases) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            // A wrong password or a file that is not JKS makes load throw. The stream is closed in
            // either case.
            ks.load(in, password.toCharArray());
        }
        // With no aliases, only the opening of the store is checked.
        if (aliases == null) return;
        for (String alias : aliases) {
            if (!ks.containsAlias(alias)) throw new Exception("Brak certyfikatu " + alias + " w " + keyStorePath);
        }
    }
}
