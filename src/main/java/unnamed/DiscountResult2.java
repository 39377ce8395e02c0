package unnamed;

/**
 * Zbiór identyfikatorów oznaczających rezultat operacji rabatu
 *<p>
 *
*/
public enum DiscountResult2
{
	/**
	 * The constant names are spelled as written, "UNKOWN" included, and renaming them would change
	 * their name() strings.
	 */
	UNKOWN,
	WRONG_CODE,
	RULE_NOT_FIND,
	TRANSACTIONVALUE_IS_TOO_LOW,
	TRANSACTIONVALUE_IS_TOO_HIGH,
	NO_ITEMS_TO_DISCOUNT,
	OK, 
	OK_NOT_FULL_USED	
}
