package unnamed;

/**
 * Róg sekcji wydruku, od którego liczone jest położenie elementu.
 */
public enum Anchor {
    atLeftTop,
    atRightTop,
    atLeftBottom,
    atRightBottom;
}
