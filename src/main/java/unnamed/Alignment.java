package unnamed;

/**
 * Text alignments
 */
public enum Alignment {
	/**
	 * Only two alignments exist.
	 */
	LEFT,
	RIGHT;
}
