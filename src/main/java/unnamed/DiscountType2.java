package unnamed;

/**
 * Zbiór identyfikatorów oznaczających rodzaj promocji
 *<p>
 *
*/
public enum DiscountType2
{
	/**
	 * Separates offline value and rate promotions from online discount and point promotions.
	 */
	UNKOWN,
	OFFLINE_VALUE,
	OFFLINE_RATE, 
	ONLINE_DISCOUNT,
	ONLINE_POINTS
}
