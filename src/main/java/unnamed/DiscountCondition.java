package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 *	Warunek dodatkowy rabatu
 */
public interface DiscountCondition {
	/**
	 * Ilość
	 */
	INumber getQuantity();
	
	/**
	 * Próg rabatu
	 */
	INumber getThreshold();
	
	/**
	 * Kwota
	 */
	INumber getAmount();
}
