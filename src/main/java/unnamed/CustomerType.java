package unnamed;

/**
 * Opisuje typ kontrahenta
 * <p>
 * 
 */
public enum CustomerType
{
	/**
	 * DEFAULT is the value that DiscountLine gives every new line.
	 */
	DEFAULT, 
	PC_LOYALTY
}
