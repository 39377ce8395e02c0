package unnamed;

/**
 * Informacje o regułach rabatowych
 */
public interface DiscountRuleSet {

	/**
	 * Rules in the order the server table lists them.
	 */
	DiscountRule2[] getRules();
}
