package unnamed;

import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One stock lot of a product, with quantities, prices, dates and extra labelled fields.
 */
public interface Lot2 {
	CalendarDate getDate();

	Value2 getProduct();

	String getLotNumber();

	String getCode();

	INumber getQuantity();

	INumber getReserved();

	INumber getCost();

	INumber getPrice();

	INumber getInitial();

	/**
	 * Only quantity, extra fields and origin status can be changed.
	 */
	void setQuantity(INumber nominal);

	CalendarDate getExpireDate();

	CalendarDate getStartDate();

	INumber getRemaining();

	String getDescription();

	Map getFields();

	void setField(LotField field, Labeled3 label);

	INumber getUnitValue();

	LotOriginStatus getOriginStatus();

	void setOriginStatus(LotOriginStatus originStatus);

	/**
	 * Callers read the lot id under this name as well.
	 */
	default Value2 getLotId() {
		return getProduct();
	}

	/** The lot the stock is held in; a lot read from stock is its own. */
	default Lot2 getLotInfo() {
		return this;
	}

	/** A placeholder lot (NullSaleItem) for which no stock was reserved. */
	default boolean isVirtual() {
		return false;
	}

	/**
	 * No lot record holds a blocking flag, so lots are active.
	 */
	default LotStatus getStatus() {
		return LotStatus.ACTIVE;
	}
}
