/*
 * Read-only view of one receipt position: identifiers and text fields, its kind, status and order,
 * money amounts from net and gross through payment, change, rounding, deposit and balance, plus
 * weight and volume.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptPosition {
	String getId();
	String getCode();
	String getGroupCode();
	String getSku();
	String getCategory();
	String getTitle();
	INumber getAmount();
	ReceiptStatus getStatus();
	ItemKind getItemKind();
	String getComment();
	String getNote();
	String getTag();
	String getRemark();
	int getOrder();
	INumber getNet();
	INumber getGross();
	INumber getTax();
	INumber getDiscount();
	INumber getTotal();
	INumber getPaid();
	INumber getChange();
	INumber getRounding();
	INumber getDeposit();
	INumber getSurcharge();
	INumber getBalance();
	String getPayer();
	CalendarDate getSettings();
	INumber getWeight();
	INumber getVolume();
}
