package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One line of the item snapshot an ItemizedLoyaltyTransInfoAdapter takes at construction: the
 * remaining quantity and value of a source line with its code, unit, tax amount and VAT rate.
 */
class ItemEntry2 {

	final ItemizedLoyaltyTransInfoAdapter owner;
	final String code;
	final INumber quantity;
	final UnitName unitName;
	final INumber value;
	final INumber taxAmount;
	final boolean sold;
	final ItemType itemType;
	final VatRate5 vatRate;

	ItemEntry2( ItemizedLoyaltyTransInfoAdapter owner, String code, INumber quantity, UnitName unitName, INumber value,
			INumber taxAmount, boolean sold, ItemType itemType, VatRate5 vatRate ) {
		this.owner = owner;
		this.code = code;
		this.quantity = quantity;
		this.unitName = unitName;
		this.value = value;
		this.taxAmount = taxAmount;
		this.sold = sold;
		this.itemType = itemType;
		this.vatRate = vatRate;
	}
}
