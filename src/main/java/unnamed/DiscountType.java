/*
 * Discount kinds, percent or value based, plus fixed price and none.
 */
package unnamed;

public enum DiscountType {
	Percent, Value, PercentAdd, ValueAdd, SpotValueAdd, SpotPercentAdd, FixedPrice, None
}
