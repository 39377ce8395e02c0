/*
 * Text encodings a caller can choose; the enum carries no conversion code.
 */
package unnamed;

public enum Encoding {
    UTF8,
    ASCII,
    MAZOVIA,
    LATINII,
    WINDOWS,
    ISO_8859_2,
    MATRIX,
    MEDESA_BLS;
}
