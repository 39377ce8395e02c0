package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Prices kept per group: product groups by the id ItemInfo.getGroupId gives, suppliers by
 * ItemInfo.getSupplierId.
 */
public interface PriceGroups {

	/** The group with this id. */
	PriceGroup find(Value2 id);

	/** A group's own price; null where the group keeps none. */
	interface PriceGroup {
		INumber getPrice();
	}
}
