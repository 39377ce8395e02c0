package unnamed;

/**
* Rotation is the rotation angle.
*/
public enum Rotation {
	/**
	 * Angles step by a quarter turn, in ascending order from zero.
	 */
	rot0,
	rot90,
	rot180,
	rot270;
}
