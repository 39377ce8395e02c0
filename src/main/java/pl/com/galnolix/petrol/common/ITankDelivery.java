/*
 * Measurements of one fuel delivery into a tank, identified by tank number, fuel-tank code and
 * fuel barcode. It holds start and end date-times, densities, temperatures, fuel quantities (plain
 * and with a 15 suffix) and water quantities, plus fuel sold during the delivery. Each of these
 * measurements is paired with a boolean is-method of the same suffix. isDeliveryError and
 * getErrorMsg report a failed delivery, and asUdr gives a record form.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.FieldAccessor;

public interface ITankDelivery {

	INumber getDensityBegin();

	CalendarDate getDeliveryDatetimeBegin();
  CalendarDate getDeliveryDatetimeEnd();
  INumber getDensityEnd();

    public FieldAccessor asUdr();

	String getErrorMsg();

	INumber getFuelQuantity15Begin();

	INumber getFuelQuantity15End();

	INumber getFuelQuantityBegin();

	INumber getFuelQuantityEnd();

	String getFuelTankCode();

	String getFuelBarcode();

	INumber getSaleFuelDuringDelivery();

	INumber getSaleFuelDuringDelivery15();

	INumber getTemperatureBegin();

	INumber getTemperatureEnd();

	int getTankNumber();

	INumber getWaterQuantityBegin();

	INumber getWaterQuantityEnd();

  boolean isDeliveryDatetimeBegin();

  boolean isDensityBegin();

  boolean isDensityEnd();

  boolean isDeliveryDatetimeEnd();
  
	boolean isDeliveryError();

	boolean isFuelQuantity15Begin();

	boolean isFuelQuantity15End();

	boolean isFuelQuantityBegin();

	boolean isFuelQuantityEnd();

	boolean isSaleFuelDuringDelivery();

	boolean isSaleFuelDuringDelivery15();

	boolean isTemperatureBegin();

	boolean isTemperatureEnd();

	boolean isWaterQuantityBegin();

	boolean isWaterQuantityEnd();

}
