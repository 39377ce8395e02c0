package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Day-close report of a card payment terminal: receipt range, terminal and store, counts and
 * values of payments, refunds, their cancellations, cash back and DCC, and the transaction list.
 */
public interface CardPaymentReport {

	String getReceiptNumberBegin();

	String getReceiptNumberEnd();

	String getTerminalID();

	String getStoreID();

	INumber getPaymentValue();

	int getPaymentCount();

	INumber getPaymentCancelValue();

	int getPaymentCancelCount();

	INumber getRefundValue();

	int getRefundCount();

	INumber getRefundCancelValue();

	int getRefundCancelCount();

	INumber getCashBackValue();

	int getCashBackCount();

	ArrayList getTransactions();

	INumber getTotalValue();

	int getTransactionCount();

	CalendarDate getTime();

	INumber getDccPaymentValue();

	int getDccPaymentCount();

	INumber getDccRefundValue();

	int getDccRefundCount();
}
