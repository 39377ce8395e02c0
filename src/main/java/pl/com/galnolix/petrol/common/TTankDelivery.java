/*
 * Holds the readings taken at the start and end of one fuel delivery into a tank, with an error
 * flag and message: dates, densities, fuel quantities, temperatures, water quantities and sales
 * during the delivery. Unset values are marked by two shared sentinels rather than by null. Every
 * date and number field starts at NULL_TIME or NULL_VALUE, and each isX method reports whether its
 * field differs from that sentinel. Values come in through the FieldAccessor constructor or the
 * setters. They go out through the getters or through asUdr, which copies every field into a new
 * FieldStruct.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldStruct;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DataException;

public class TTankDelivery implements ITankDelivery {

	/**
	 * Sentinel for an unset date: a date field that compares equal to it makes the matching
	 * isDeliveryDatetime method return false.
	 */
	private static final CalendarDate NULL_TIME = DateFactory.fromMillis(1L);
	/**
	 * Sentinel for an unset number, built once and shared by every number field. Any field that
	 * compares equal to -100, even a measured value, reports false from its isX method.
	 */
	private static final INumber NULL_VALUE = TNumbersFactory.createNumber(-100);

	/**
	 * Every date and number field starts at its sentinel and deliveryError starts false, so a
	 * fresh object returns false from all isX methods until values are set.
	 */
	private CalendarDate deliveryDatetimeBegin = NULL_TIME;
	private CalendarDate deliveryDatetimeEnd = NULL_TIME;
	private boolean deliveryError = false;
	private INumber densityBegin = NULL_VALUE;
	private INumber densityEnd = NULL_VALUE;
	private String errorMsg = "";
	private String fuelBarcode = "";
	private INumber fuelQuantity15Begin = NULL_VALUE;
	private INumber fuelQuantity15End = NULL_VALUE;
	private INumber fuelQuantityBegin = NULL_VALUE;
	private INumber fuelQuantityEnd = NULL_VALUE;
	private INumber saleFuelDuringDelivery = NULL_VALUE;
	private INumber saleFuelDuringDelivery15 = NULL_VALUE;
	private int tankNumber = 0;
	private INumber temperatureBegin = NULL_VALUE;
	private INumber temperatureEnd = NULL_VALUE;
	private INumber waterQuantityBegin = NULL_VALUE;
	private INumber waterQuantityEnd = NULL_VALUE;

	public TTankDelivery(int tankNumber, String fuelBarcode) {
	}

	/**
	 * Reads each field from the record under a capitalised key. Each date and number lookup hands
	 * DataUtils the matching sentinel as its third argument, and the DeliveryError lookup hands it
	 * true. A DataException from any lookup propagates to the caller, so no half-filled object is
	 * returned.
	 */
	public TTankDelivery(FieldAccessor data) throws DataException {
		deliveryDatetimeBegin = DataUtils.getDate(data, "DeliveryDatetimeBegin", NULL_TIME);
		deliveryDatetimeEnd = DataUtils.getDate(data, "DeliveryDatetimeEnd", NULL_TIME);
		deliveryError = DataUtils.getBoolean(data, "DeliveryError", true);
		densityBegin = DataUtils.getNumber(data, "DensityBegin", NULL_VALUE);
		densityEnd = DataUtils.getNumber(data, "DensityEnd", NULL_VALUE);
		// The string and int lookups take no sentinel argument, and no isX method covers errorMsg,
		// fuelBarcode or tankNumber.
		errorMsg = DataUtils.getString(data, "ErrorMsg");
		fuelBarcode = DataUtils.getString(data, "FuelBarcode");
		fuelQuantity15Begin = DataUtils.getNumber(data, "FuelQuantity15Begin", NULL_VALUE);
		fuelQuantity15End = DataUtils.getNumber(data, "FuelQuantity15End", NULL_VALUE);
		fuelQuantityBegin = DataUtils.getNumber(data, "FuelQuantityBegin", NULL_VALUE);
		fuelQuantityEnd = DataUtils.getNumber(data, "FuelQuantityEnd", NULL_VALUE);
		saleFuelDuringDelivery = DataUtils.getNumber(data, "SaleFuelDuringDelivery", NULL_VALUE);
		saleFuelDuringDelivery15 = DataUtils.getNumber(data, "SaleFuelDuringDelivery15", NULL_VALUE);
		tankNumber = DataUtils.getInt(data, "TankNumber");
		temperatureBegin = DataUtils.getNumber(data, "TemperatureBegin", NULL_VALUE);
		temperatureEnd = DataUtils.getNumber(data, "TemperatureEnd", NULL_VALUE);
		waterQuantityBegin = DataUtils.getNumber(data, "WaterQuantityBegin", NULL_VALUE);
		waterQuantityEnd = DataUtils.getNumber(data, "WaterQuantityEnd", NULL_VALUE);
	}

	/**
	 * Builds a new FieldStruct on each call, using lower-camel-case keys. Sentinels are written
	 * unchanged, so an unset number appears as -100 and an unset date as the Date made from
	 * NULL_TIME. Every date and number field must be non-null, since each one is dereferenced
	 * here.
	 */
	@Override
	public FieldAccessor asUdr() {
		FieldStruct data = new FieldStruct();
		data.setDate("deliveryDatetimeBegin", deliveryDatetimeBegin.toJavaDate());
		data.setDate("deliveryDatetimeEnd", deliveryDatetimeEnd.toJavaDate());
		data.setBoolean("deliveryError", deliveryError);
		data.setBigDecimal("densityBegin", densityBegin.asBigDecimal());
		data.setBigDecimal("densityEnd", densityEnd.asBigDecimal());
		data.setString("errorMsg", errorMsg);
		data.setString("fuelBarcode", fuelBarcode);
		data.setBigDecimal("fuelQuantity15Begin", fuelQuantity15Begin.asBigDecimal());
		data.setBigDecimal("fuelQuantity15End", fuelQuantity15End.asBigDecimal());
		data.setBigDecimal("fuelQuantityBegin", fuelQuantityBegin.asBigDecimal());
		data.setBigDecimal("fuelQuantityEnd", fuelQuantityEnd.asBigDecimal());
		data.setBigDecimal("saleFuelDuringDelivery", saleFuelDuringDelivery.asBigDecimal());
		data.setBigDecimal("saleFuelDuringDelivery15", saleFuelDuringDelivery15.asBigDecimal());
		data.setInteger("tankNumber", tankNumber);
		data.setBigDecimal("temperatureBegin", temperatureBegin.asBigDecimal());
		data.setBigDecimal("temperatureEnd", temperatureEnd.asBigDecimal());
		data.setBigDecimal("waterQuantityBegin", waterQuantityBegin.asBigDecimal());
		data.setBigDecimal("waterQuantityEnd", waterQuantityEnd.asBigDecimal());
		return data;
	}

	@Override
	public String getFuelBarcode() {
		return fuelBarcode;
	}

	/**
	 * Pads single-digit tank numbers with one leading zero: tank 7 gives "07", tank 12 gives "12"
	 * and tank 123 gives "123".
	 */
	@Override
	public String getFuelTankCode() {
		return (tankNumber < 10 ? "0" : "") + String.valueOf(tankNumber);
	}

	@Override
	public int getTankNumber() {
		return tankNumber;
	}

	/**
	 * Getters hand back the stored references, so an unset field returns the sentinel itself
	 * rather than null.
	 */
	@Override
	public CalendarDate getDeliveryDatetimeBegin() {
		return deliveryDatetimeBegin;
	}

	@Override
	public CalendarDate getDeliveryDatetimeEnd() {
		return deliveryDatetimeEnd;
	}

	@Override
	public INumber getDensityBegin() {
		return densityBegin;
	}

	@Override
	public INumber getDensityEnd() {
		return densityEnd;
	}

	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public INumber getFuelQuantity15Begin() {
		return fuelQuantity15Begin;
	}

	@Override
	public INumber getFuelQuantity15End() {
		return fuelQuantity15End;
	}

	@Override
	public INumber getFuelQuantityBegin() {
		return fuelQuantityBegin;
	}

	@Override
	public INumber getFuelQuantityEnd() {
		return fuelQuantityEnd;
	}

	@Override
	public INumber getSaleFuelDuringDelivery() {
		return saleFuelDuringDelivery;
	}

	@Override
	public INumber getSaleFuelDuringDelivery15() {
		return saleFuelDuringDelivery15;
	}

	@Override
	public INumber getTemperatureBegin() {
		return temperatureBegin;
	}

	@Override
	public INumber getTemperatureEnd() {
		return temperatureEnd;
	}

	@Override
	public INumber getWaterQuantityBegin() {
		return waterQuantityBegin;
	}

	@Override
	public INumber getWaterQuantityEnd() {
		return waterQuantityEnd;
	}

	/**
	 * Returns false only when the start date compares equal to NULL_TIME, either because it was
	 * never set or because it was set back to that sentinel.
	 */
	@Override
	public boolean isDeliveryDatetimeBegin() {
		return deliveryDatetimeBegin.compareDates(NULL_TIME) != 0;
	}

	@Override
	public boolean isDeliveryDatetimeEnd() {
		return deliveryDatetimeEnd.compareDates(NULL_TIME) != 0;
	}

	/**
	 * Unlike the other isX methods, this returns the stored flag itself rather than a comparison
	 * with a sentinel.
	 */
	@Override
	public boolean isDeliveryError() {
		return deliveryError;
	}

	/**
	 * Uses compareTo against NULL_VALUE, so any densityBegin equal to -100 counts as unset. A
	 * reading of -100 makes compareTo return 0 and this method false, while 0.85 returns true. The
	 * remaining number checks follow the same rule for their own fields.
	 */
	@Override
	public boolean isDensityBegin() {
		return densityBegin.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isDensityEnd() {
		return densityEnd.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isFuelQuantity15Begin() {
		return fuelQuantity15Begin.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isFuelQuantity15End() {
		return fuelQuantity15End.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isFuelQuantityBegin() {
		return fuelQuantityBegin.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isFuelQuantityEnd() {
		return fuelQuantityEnd.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isSaleFuelDuringDelivery() {
		return saleFuelDuringDelivery.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isSaleFuelDuringDelivery15() {
		return saleFuelDuringDelivery15.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isTemperatureBegin() {
		return temperatureBegin.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isTemperatureEnd() {
		return temperatureEnd.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isWaterQuantityBegin() {
		return waterQuantityBegin.compareTo(NULL_VALUE) != 0;
	}

	@Override
	public boolean isWaterQuantityEnd() {
		return waterQuantityEnd.compareTo(NULL_VALUE) != 0;
	}

	/**
	 * Setters store the argument as given, without checks. Passing null leads to a
	 * NullPointerException later in asUdr or in the matching isX method. Passing NULL_TIME or
	 * NULL_VALUE marks the field as unset again.
	 */
	public void setDeliveryDatetimeBegin(CalendarDate deliveryDatetimeBegin) {
		this.deliveryDatetimeBegin = deliveryDatetimeBegin;
	}

	public void setDeliveryDatetimeEnd(CalendarDate deliveryDatetimeEnd) {
		this.deliveryDatetimeEnd = deliveryDatetimeEnd;
	}

	public void setDeliveryError(boolean deliveryError) {
		this.deliveryError = deliveryError;
	}

	public void setDensityBegin(INumber densityBegin) {
		this.densityBegin = densityBegin;
	}

	public void setDensityEnd(INumber densityEnd) {
		this.densityEnd = densityEnd;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setFuelQuantity15Begin(INumber fuelQuantity15Begin) {
		this.fuelQuantity15Begin = fuelQuantity15Begin;
	}

	public void setFuelQuantity15End(INumber fuelQuantity15End) {
		this.fuelQuantity15End = fuelQuantity15End;
	}

	public void setFuelQuantityBegin(INumber fuelQuantityBegin) {
		this.fuelQuantityBegin = fuelQuantityBegin;
	}

	public void setFuelQuantityEnd(INumber fuelQuantityEnd) {
		this.fuelQuantityEnd = fuelQuantityEnd;
	}

	public void setSaleFuelDuringDelivery(INumber saleFuelDuringDelivery) {
		this.saleFuelDuringDelivery = saleFuelDuringDelivery;
	}

	public void setSaleFuelDuringDelivery15(INumber saleFuelDuringDelivery15) {
		this.saleFuelDuringDelivery15 = saleFuelDuringDelivery15;
	}

	public void setTemperatureBegin(INumber temperatureBegin) {
		this.temperatureBegin = temperatureBegin;
	}

	public void setTemperatureEnd(INumber temperatureEnd) {
		this.temperatureEnd = temperatureEnd;
	}

	public void setWaterQuantityBegin(INumber waterQuantityBegin) {
		this.waterQuantityBegin = waterQuantityBegin;
	}

	public void setWaterQuantityEnd(INumber waterQuantityEnd) {
		this.waterQuantityEnd = waterQuantityEnd;
	}
}
