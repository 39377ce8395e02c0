/*
 * Describes one fuel by name, barcode, price, number, destiny and fuel type, plus the id from its
 * TUdrXmlElement base. A fuel is built from parameters, as an empty fuel, or from a field record,
 * and asUdr writes the base fields followed by its own. compareTo gives a field-by-field order,
 * and duplicate builds new strings and numbers for the copy.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.StringUtils;

public class TFuel extends TUdrXmlElement implements Comparable, IFuel {

	/**
	 * The default of 800 is kept only by the record constructors when the record lacks destiny;
	 * the no-arg constructor sets it to 0.
	 */
	private INumber destiny = TNumbersFactory.createNumber(800);
	private String barcode;
	private FuelType fueltype = FuelType.FLUID;
	private String name;
	private int number;
	private INumber price;

	public static TFuel createEmpty() {

		return new TFuel();
	}

	public static TFuel createFromParam(String name, String barcode, INumber price, int number, INumber destiny, FuelType fueltype) {

		return new TFuel(name, barcode, price, number, destiny, fueltype);
	}

	public static TFuel createFromUdr(FieldAccessor rec) throws DataException {

		return new TFuel(rec);
	}

	protected TFuel(
			String name,
			String barcode,
			INumber price,
			int number,
			INumber destiny,
			FuelType fueltype) {

		this.name = name;
		this.barcode = barcode;
		this.price = price;
		this.number = number;
		this.destiny = destiny;
		this.fueltype = fueltype;
	}

	TFuel() {
		// Empty fuel: empty name and barcode, zero price and destiny, number 0 and type FLUID.
		this("",
			"",
			TNumbersFactory.createNumber(0),
			0,
			TNumbersFactory.createNumber(0),
			FuelType.FLUID
		);
	}

	TFuel(int id, FieldAccessor rec) throws DataException {

		// This constructor does not pass rec to the superclass, so base fields are not read from
		// the record, and id is set to 0.
		this.id = 0;

		this.name = rec.getString("name");
		this.barcode = rec.getString("barcode");
		this.price = TNumbersFactory.createNumber(rec.getBigDecimal("price"));
		this.number = rec.getInteger("number");

		// Destiny is read only when hasField reports true and a value is present; otherwise the
		// default of 800 stays.
		if (rec.hasField("destiny") && rec.getObject("destiny") != null) {
			this.destiny = TNumbersFactory.createNumber(rec.getBigDecimal("destiny"));
		}
		// The fueltype text is parsed by FuelType.parseType; when the field is absent or null,
		// FLUID stays.
		if (rec.hasField("fueltype") && rec.getObject("fueltype") != null) {
			this.fueltype = FuelType.parseType(rec.getString("fueltype"));
		}
	}

	TFuel(FieldAccessor rec) throws DataException {

		// Unlike the constructor above, this one hands the record to the superclass constructor
		// before reading its own fields.
		super(rec);

		this.name = rec.getString("name");
		this.barcode = rec.getString("barcode");
		this.price = TNumbersFactory.createNumber(rec.getBigDecimal("price"));
		this.number = rec.getInteger("number");

		if (rec.hasField("destiny") && rec.getObject("destiny") != null) {
			this.destiny = TNumbersFactory.createNumber(rec.getBigDecimal("destiny"));
		}
		if (rec.hasField("fueltype") && rec.getObject("fueltype") != null) {
			this.fueltype = FuelType.parseType(rec.getString("fueltype"));
		}
	}

	/**
	 * eksportuje rekord Udr
	 */
	@Override
	public FieldStruct asUdr() {

		FieldStruct rec;
		try {
			rec = super.asUdr();
		} catch (DataException ex) {
			// If the base export throws, only this class's fields are written, into a fresh
			// record.
			rec = new FieldStruct();
		}
		rec.setString("name", name);
		rec.setString("barcode", barcode);
		rec.setBigDecimal("price", this.price.asBigDecimal());
		rec.setInteger("number", Integer.valueOf(number));
		rec.setBigDecimal("destiny", this.destiny.asBigDecimal());
		rec.setString("fueltype", fueltype.name());
		return rec;
	}

	public int compareTo(TFuel o) {

		// Order goes by id, then number, name, barcode, price, destiny, and lastly fuel type in
		// enum declaration order; each step runs only while all earlier ones are equal.
		int r = StringUtils.compare((long) id, (long) o.getId());

		if (r == 0) {
			r = StringUtils.compare((long) number, (long) o.getNumber());
		}
		if (r == 0) {
			r = name.compareTo(o.getName());
		}
		if (r == 0) {
			r = barcode.compareTo(o.getBarcode());
		}
		if (r == 0) {
			r = price.compareTo(o.getPrice());
		}
		if (r == 0) {
			r = destiny.compareTo(o.getDestiny());
		}
		if (r == 0) {
			r = fueltype.compareTo(o.getFuelType());
		}
		return r;
	}

	public TFuel duplicate() {

		return duplicate(true);
	}

	public TFuel duplicate(boolean withId) {

		// With withId false, id keeps whatever the no-arg constructor leaves.
		TFuel duplicate = new TFuel();
		if (withId) {
			duplicate.id = this.id;
		}
		duplicate.name = new String(this.name);
		duplicate.barcode = new String(this.barcode);
		duplicate.price = TNumbersFactory.createNumber(this.price);
		duplicate.destiny = TNumbersFactory.createNumber(this.destiny);
		duplicate.fueltype = fueltype;
		duplicate.number = number;

		return duplicate;
	}

	@Override
	public String getBarcode() {
		return barcode;
	}

	/**
	 * @return the destiny
	 */
	@Override
	public INumber getDestiny() {
		return destiny;
	}

	public FuelType getFuelType() {

		return fueltype;
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * @return the price
	 */
	@Override
	public INumber getPrice() {
		return price;
	}

	/**
	 * @param destiny the destiny to set
	 */
	public void setDestiny(INumber destiny) {
		this.destiny = destiny;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(INumber price) {
		this.price = price;
	}

	@Override
	public String toString() {

		// Price and destiny are printed with two decimals, and the fuel type by its enum name.
		return String.format("id=%d, nr=%d, n=%s, kod=%s, c=%s, gęst=%s, typ=%s",
			id, number, this.name, this.barcode,
			this.price.toStringFormatted("0.00"),
			this.destiny.toStringFormatted("0.00"),
			this.fueltype.name()
		);
	}

	@Override
	public int compareTo(Object o) {
		return compareTo((TFuel) o);
	}
}
