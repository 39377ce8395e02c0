package unnamed;

/**
 * Klasa reprezentująca rodzaj kuponu.
 */
public enum CouponType {
	/**
	 * Constant names are kept in their existing form; renaming them changes their name() values.
	 */
	RABAT_KUPONOWY, KUPON_PC_LOYALTY
};
