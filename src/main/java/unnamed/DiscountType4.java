package unnamed;

/**
 * Typ rabatu
 */
public enum DiscountType4 {
	/**
	 * Threshold kinds apply only once a threshold is reached.
	 */
	PERCENTAGE, // procentowy
	PERCENTAGE_THRESHOLD, // procentowy, związany z progiem
	VALUE, // wartościowy
	VALUE_THRESHOLD // wartościowy, związany z progiem
}
