/*
 * One receipt line returned by Receipt2.getItems. JsonReceiptEvents reads its identity, unit, VAT
 * group, quantity, price, amount, descriptions, return flag and multipack quantity.
 */
package pl.com.galnolix.cashierevents;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.SaleLine5;
import unnamed.UnitName;
import unnamed.VatRate5;

public interface ReceiptLine {

	String getCode();

	String getName();

	String getId();

	INumber getPrice();

	INumber getQuantity();

	INumber getNetValue();

	VatRate5 getUnitType();

	UnitName getUnit();

	/**
	 * The returned SaleLine5 supplies the "asid" and "asnazwa" values through getProductGroupId
	 * and getName.
	 */
	SaleLine5 getVat();

	INumber getAmount();

	String[] getDescriptions();

	boolean isReturn();

	String getMultiPackQuantity();

}
