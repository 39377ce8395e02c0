/*
 * Mutable value object for a price change on one dispenser hose. It can be built directly, or read
 * from a FieldAccessor record and written back with asUdr under the keys dispenserNumber,
 * hoseNumber and price, so the two forms round-trip.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.DataException;

public class TChangeFuelPrice implements IChangeFuelPrice {

	//_declarations
	private int dispenserNumber = 0;
	private int hoseNumber = 0;
	/**
	 * Starting value only; both constructors overwrite it.
	 */
	private INumber price = TNumbersFactory.createNumber(0);

	//_constructors
	public TChangeFuelPrice(int dispenserNumber, int hoseNumber, INumber price) {
		super();
		this.dispenserNumber = dispenserNumber;
		this.hoseNumber = hoseNumber;
		// Passes the price through TNumbersFactory.createNumber instead of keeping the given
		// reference, unlike setPrice.
		this.price = TNumbersFactory.createNumber(price);
	}

	/**
	 * Reads the same three keys that asUdr writes; DataException from the accessor is passed on to
	 * the caller.
	 */
	public TChangeFuelPrice(FieldAccessor valueRoot) throws DataException {
		super();
		this.dispenserNumber = valueRoot.getInteger("dispenserNumber");
		this.hoseNumber = valueRoot.getInteger("hoseNumber");
		this.price = TNumbersFactory.createNumber(valueRoot.getBigDecimal("price"));
	}

    public FieldAccessor asUdr() {
        final FieldStruct udrRoot = new FieldStruct();
        // The price is stored as a BigDecimal under "price", which is the form the FieldAccessor
        // constructor reads back with getBigDecimal.
        udrRoot.setBigDecimal("price", price.asBigDecimal());
        udrRoot.setInteger("hoseNumber", Integer.valueOf(hoseNumber));
        udrRoot.setInteger("dispenserNumber", Integer.valueOf(dispenserNumber));
        return udrRoot;
    }

	//_publics
	/**
	 * @return the dispenserNumber
	 */
	public int getDispenserNumber() {
		return dispenserNumber;
	}

	/**
	 * @return the hoseNumber
	 */
	public int getHoseNumber() {
		return hoseNumber;
	}

	/**
	 * @return the price
	 */
	public INumber getPrice() {
		return price;
	}

	/**
	 * @param dispenserNumber the dispenserNumber to set
	 */
	public void setDispenserNumber(int dispenserNumber) {
		this.dispenserNumber = dispenserNumber;
	}

	/**
	 * @param hoseNumber the hoseNumber to set
	 */
	public void setHoseNumber(int hoseNumber) {
		this.hoseNumber = hoseNumber;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(INumber price) {
		// Keeps the given reference as is, without going through TNumbersFactory.
		this.price = price;
	}

}
