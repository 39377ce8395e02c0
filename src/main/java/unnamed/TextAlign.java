package unnamed;

/**
 * Horizontal alignment of a text in its line or field.
 */
public enum TextAlign {
	LEFT,
	CENTER,
	RIGHT
}
