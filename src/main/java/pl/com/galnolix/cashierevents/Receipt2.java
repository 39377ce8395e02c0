/*
 * Getter-only view of a receipt passed with each receipt event. JsonReceiptEvents reads its
 * transaction id, customer, card, totals and lines.
 */
package pl.com.galnolix.cashierevents;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.Customer2;

public interface Receipt2 {

	boolean isFiscal();

	ReceiptLine[] getItems();

	INumber getTotal();

	INumber getPaid();

	String getTransactionId();

	Customer2 getCustomer();

	String getCardNumber();

	INumber getDiscount();

}
