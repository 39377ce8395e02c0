package unnamed;

/**
 * Wyrównanie tekstu elementu wydruku w jego polu.
 */
public enum Alignment2 {
    Left,
    Right,
    Center;
}
