/*
 * Holds one tank's data, fixed at construction: its number, code, fuel barcode, fuel name and fuel
 * id, plus seven gauge readings. Each reading is paired with a flag that says whether it is
 * present. Getters return the stored values, including readings whose flag is false. toStruct
 * copies the values into a FieldStruct under fixed key names and adds only the readings whose flag
 * is set. compareTo orders records by tank number alone.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One tank line of the station status document: the gauge readings of a tank with the name and
 * code of its fuel. Each reading is valid only when its has-flag is true. Lines sort by tank
 * number.
 */
class TankRecord implements Comparable<TankRecord>
{
	final StatusCache owner;
	private final int number;
	private final String code;
	private final String fuelBarcode;
	private final String fuelName;
	private final Value2 fuelCode;
	private final boolean isTemperature;
	private final INumber temperature;
	private final boolean isDensity;
	private final INumber density;
	private final boolean isFuelLevel;
	private final int fuelLevel;
	private final boolean isWaterLevel;
	private final int waterLevel;
	private final boolean isFuelVolume;
	private final INumber fuelVolume;
	private final boolean isFuelVolume15;
	private final INumber fuelVolume15;
	private final boolean isWaterVolume;
	private final INumber waterVolume;

	/**
	 * When a reading's flag is false, its paired value is stored as given and toStruct never
	 * dereferences it, so it may be null there.
	 */
	TankRecord( StatusCache owner, int number, String code, String fuelBarcode, String fuelName,
		Value2 fuelCode, boolean isTemperature, INumber temperature, boolean isDensity, INumber density,
		boolean isFuelLevel, int fuelLevel, boolean isWaterLevel, int waterLevel,
		boolean isFuelVolume, INumber fuelVolume, boolean isFuelVolume15, INumber fuelVolume15,
		boolean isWaterVolume, INumber waterVolume )
	{
		this.owner = owner;
		this.number = number;
		this.code = code;
		this.fuelBarcode = fuelBarcode;
		this.fuelName = fuelName;
		this.fuelCode = fuelCode;
		this.isTemperature = isTemperature;
		this.temperature = temperature;
		this.isDensity = isDensity;
		this.density = density;
		this.isFuelLevel = isFuelLevel;
		this.fuelLevel = fuelLevel;
		this.isWaterLevel = isWaterLevel;
		this.waterLevel = waterLevel;
		this.isFuelVolume = isFuelVolume;
		this.fuelVolume = fuelVolume;
		this.isFuelVolume15 = isFuelVolume15;
		this.fuelVolume15 = fuelVolume15;
		this.isWaterVolume = isWaterVolume;
		this.waterVolume = waterVolume;
	}

	int getNumber() { return number; }
	String getCode() { return code; }
	String getFuelBarcode() { return fuelBarcode; }
	String getFuelName() { return fuelName; }
	Value2 getFuelCode() { return fuelCode; }
	boolean hasTemperature() { return isTemperature; }
	INumber getTemperature() { return temperature; }
	boolean hasDensity() { return isDensity; }
	INumber getDensity() { return density; }
	boolean hasFuelLevel() { return isFuelLevel; }
	int getFuelLevel() { return fuelLevel; }
	boolean hasWaterLevel() { return isWaterLevel; }
	int getWaterLevel() { return waterLevel; }
	boolean hasFuelVolume() { return isFuelVolume; }
	INumber getFuelVolume() { return fuelVolume; }
	boolean hasFuelVolume15() { return isFuelVolume15; }
	INumber getFuelVolume15() { return fuelVolume15; }
	boolean hasWaterVolume() { return isWaterVolume; }
	INumber getWaterVolume() { return waterVolume; }

	/**
	 * Readings whose flag is false are left out of the struct.
	 */
	FieldAccessor toStruct() throws DataException
	{
		FieldStruct struct = new FieldStruct();
		struct.setInteger( "TankNumber", number );
		struct.setString( "TankCode", code );
		struct.setString( "FuelBarcode", fuelBarcode );
		struct.setString( "FuelName", fuelName );
		// The fuel code is written as an identifier, not as a string like the other text fields.
		struct.setIdentifier( "FuelId", fuelCode );
		// asBigDecimal is called only when the flag is true, so a null reading with a true flag
		// throws NullPointerException.
		if ( isTemperature ) struct.setBigDecimal( "Temperature", temperature.asBigDecimal() );
		if ( isDensity ) struct.setBigDecimal( "Density", density.asBigDecimal() );
		// Levels are plain ints, so they are written with setInteger under keys that end in Mm.
		if ( isFuelLevel ) struct.setInteger( "FuelLevelMm", fuelLevel );
		if ( isWaterLevel ) struct.setInteger( "WaterLevelMm", waterLevel );
		if ( isFuelVolume ) struct.setBigDecimal( "FuelQuantity", fuelVolume.asBigDecimal() );
		if ( isFuelVolume15 ) struct.setBigDecimal( "FuelQuantity15", fuelVolume15.asBigDecimal() );
		if ( isWaterVolume ) struct.setBigDecimal( "WaterQuantity", waterVolume.asBigDecimal() );
		return struct;
	}

	@Override
	public int compareTo( TankRecord other )
	{
		// Integer.compare cannot overflow, which a subtraction could (for example MIN_VALUE minus
		// 1). Tanks 3 and 1 give a positive result, so tank 1 sorts first, and equal numbers
		// compare as 0.
		return Integer.compare( number, other.number );
	}
}
