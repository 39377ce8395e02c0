package unnamed;

import java.util.Base64;

/**
 * Base64 form of binary data (button images) kept in text configuration files and parameter
 * records. encode gives one line with no breaks, since callers split it themselves; decode
 * ignores line breaks and other characters outside the Base64 alphabet.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
