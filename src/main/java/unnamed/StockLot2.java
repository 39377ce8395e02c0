/*
 * Keeps one stock lot's identifier, purchase price and available quantity read from a
 * FieldAccessor. It also tracks a reserved quantity that starts at ZERO and is raised by callers.
 */
package unnamed;

public class StockLot2 {

	private Value2 location = null;
	private pl.com.galnolix.utilities.numbers.INumber purchasePrice = null;
	private pl.com.galnolix.utilities.numbers.INumber availableQuantity = null;
	private pl.com.galnolix.utilities.numbers.INumber reservedQuantity = pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;

	public StockLot2(FieldAccessor fields) throws DataException {
		location = fields.getValue("lotId");
		purchasePrice = pl.com.galnolix.utilities.numbers.TNumbersFactory
				.createNumber(fields.getBigDecimal("purchaseprice"));
		availableQuantity = pl.com.galnolix.utilities.numbers.TNumbersFactory
				.createNumber(fields.getBigDecimal("availablequantity"));
	}

	public Value2 getLocation() {
		return location;
	}

	public pl.com.galnolix.utilities.numbers.INumber getPurchasePrice() {
		return purchasePrice;
	}

	/**
	 * Computed on each call: available 8 and reserved 3 give 5. The result turns negative when
	 * reservations exceed the available quantity.
	 */
	public pl.com.galnolix.utilities.numbers.INumber getRemainingQuantity() {
		return availableQuantity.subtract(reservedQuantity);
	}

	/**
	 * Replaces the reserved amount rather than adding to it; callers pass the old value plus the
	 * new share.
	 */
	public void setReservedQuantity(
			pl.com.galnolix.utilities.numbers.INumber reservedQuantity) {
		this.reservedQuantity = reservedQuantity;
	}

	public pl.com.galnolix.utilities.numbers.INumber getReservedQuantity() {
		return reservedQuantity;
	}

}
