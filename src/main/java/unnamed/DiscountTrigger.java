/*
 * Role of a line in a promotion; DiscountLine starts with NOT_DEFINED.
 */
package unnamed;

public enum DiscountTrigger
{
	TRIGER, DISCOUNTED, BOTH, NOT_DEFINED
}
