/*
 * Three ways of applying a rate, each tagged with a fixed int code.
 */
package unnamed;

public enum DiscountType3 {
	DISCOUNT_IN_PRICE(1),
	DISCOUNT_IN_VALUE_1(2),
	DISCOUNT_IN_VALUE_2(3);
	
	private final int value;

	private DiscountType3(int value) {
		
		this.value = value;
	}	
	
}
