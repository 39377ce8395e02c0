package unnamed;

/**
 * Predefiniowane proporcje czarnych i białych szerokości szerin dla kodu 39.
 *
 */
public enum Code39Ratio
{
	/**
	 * The suffix gives the ratio with its decimal point removed, so c39Rat_25 means 2.5.
	 */
	c39Rat_20, // 2.0
	c39Rat_21, // 2.1
	c39Rat_22, // 2.2
	c39Rat_23, // 2.3
	c39Rat_24, // 2.4
	c39Rat_25, // 2.5
	c39Rat_26, // 2.6
	c39Rat_27, // 2.7
	c39Rat_28, // 2.8
	c39Rat_29, // 2.9
	c39Rat_30; // 3.0
}
