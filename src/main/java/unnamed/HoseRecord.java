/*
 * Holds one immutable hose line; toStruct turns it into a struct of named fields, and compareTo
 * gives the sort order.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One hose line of the station status document: the quantity counter of a hose with its tank and
 * fuel. The counter is valid only when hasMeterReading is true. Lines sort by dispenser number, then
 * hose code.
 */
class HoseRecord implements Comparable<HoseRecord>
{
	final StatusCache owner;
	private final int dispenserNumber;
	private final String hoseCode;
	private final int tankNumber;
	private final String tankCode;
	private final String fuelBarcode;
	private final String fuelName;
	private final Value2 fuelCode;
	private final boolean isQuantity;
	private final INumber quantity;
	private final INumber amount;

	HoseRecord( StatusCache owner, int dispenserNumber, String hoseCode, int tankNumber, String tankCode,
		String fuelBarcode, String fuelName, Value2 fuelCode, boolean isQuantity, INumber quantity,
		INumber amount )
	{
		this.owner = owner;
		this.dispenserNumber = dispenserNumber;
		this.hoseCode = hoseCode;
		this.tankNumber = tankNumber;
		this.tankCode = tankCode;
		this.fuelBarcode = fuelBarcode;
		this.fuelName = fuelName;
		this.fuelCode = fuelCode;
		this.isQuantity = isQuantity;
		this.quantity = quantity;
		this.amount = amount;
	}

	int getDispenserNumber() { return dispenserNumber; }
	String getHoseCode() { return hoseCode; }
	int getTankNumber() { return tankNumber; }
	String getTankCode() { return tankCode; }
	String getFuelBarcode() { return fuelBarcode; }
	String getFuelName() { return fuelName; }
	Value2 getFuelCode() { return fuelCode; }
	/**
	 * toStruct reads this flag to decide whether to write Quantity.
	 */
	boolean hasMeterReading() { return isQuantity; }
	INumber getMeterReading() { return quantity; }
	INumber getAmount() { return amount; }

	FieldAccessor toStruct() throws DataException
	{
		FieldStruct struct = new FieldStruct();
		struct.setInteger( "DispenserNumber", dispenserNumber );
		struct.setString( "HoseCode", hoseCode );
		struct.setInteger( "TankNumber", tankNumber );
		struct.setString( "TankCode", tankCode );
		struct.setString( "FuelBarcode", fuelBarcode );
		struct.setString( "FuelName", fuelName );
		struct.setIdentifier( "FuelId", fuelCode );
		// Quantity is left out when there is no meter reading, so the quantity field is not read
		// in that case.
		if ( isQuantity ) struct.setBigDecimal( "Quantity", quantity.asBigDecimal() );
		struct.setBigDecimal( "Amount", amount.asBigDecimal() );
		return struct;
	}

	@Override
	public int compareTo( HoseRecord other )
	{
		// Example: hoses on dispensers 1 and 2 sort by dispenser number alone. Two hoses on
		// dispenser 1 coded "A" and "B" fall through to the hose code, and "A" comes first.
		int c = Integer.compare( dispenserNumber, other.dispenserNumber );
		// String.compareTo is case-sensitive and compares character by character, so code "10"
		// sorts before "9".
		return c != 0 ? c : hoseCode.compareTo( other.hoseCode );
	}
}
