/*
 * Gives read-only access through the CardPaymentReport interface to a DailyReport4's totals and
 * stored entries. It reads the report's package-private fields on every call. Most getters return
 * a field as it is; only the total value and the transaction count are computed here.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DailyReportView implements CardPaymentReport{

	DailyReport4 report;
	final DailyReport4 owner;
	
	DailyReportView(DailyReport4 owner, DailyReport4 report) {
		this.owner = owner;
		this.report = report;
	}
	
	@Override
	public String getReceiptNumberBegin() { //ZAKRES transakcji
		// A receipt number that was never set is returned as an empty string instead of null.
		// Terminal and store IDs are returned as stored.
		if (report.receiptNumberBegin == null)
			return "";
		return report.receiptNumberBegin;
	}
	
	@Override
	public String getReceiptNumberEnd() { //ZAKRES transakcji
		if (report.receiptNumberEnd == null)
			return "";
		return report.receiptNumberEnd;
	}

	@Override
	public String getTerminalID() {
		return report.terminalID;
	}
	
	@Override
	public String getStoreID() {
		return report.storeID;
	}
	
	@Override
	public INumber getPaymentValue() {
		return report.paymentValue;
	}
	
	@Override
	public int getPaymentCount() {
		return report.paymentCount;
	}
	
	
	@Override
	public INumber getPaymentCancelValue() {
		return report.paymentCancelValue;
	}
	
	@Override
	public int getPaymentCancelCount() {
		return report.paymentCancelCount;
	}
	
	
	@Override
	public INumber getRefundValue() {
		return report.refundValue;
	}
	
	@Override
	public int getRefundCount() {
		return report.refundCount;
	}
	
	
	@Override
	public INumber getRefundCancelValue() {
		return report.refundCancelValue;
	}
	
	
	@Override
	public int getRefundCancelCount() {
		return report.refundCancelCount;
	}
	
	@Override
	public INumber getCashBackValue() {
		return report.cashBackValue;
	}
	
	@Override
	public int getCashBackCount() {
		return report.cashBackCount;
	}
	
	@Override
	public ArrayList getTransactions() { //lista transakcji
		// Returns the report's own list, so any change the caller makes also changes what
		// writeReport exports.
		return report.userData;
	}
	//DO OBLICZENIA
	@Override
	public INumber getTotalValue() //suma transakcji
	{
		// The total is payments minus sale cancels minus refunds plus refund cancels. For example,
		// payments 300, cancels 50 and refunds 20 give 230. Cash back is not part of the total.
		return TNumbersFactory.ZERO.add(report.paymentValue).subtract(report.paymentCancelValue).subtract(report.refundValue).add(report.refundCancelValue);

	}
	

	@Override
	public int getTransactionCount() {
		// Only sales and refunds are counted; cancels and UNKNOWN entries are left out. For
		// example, 3 sales, 1 cancel and 2 refunds give 5.
		return report.paymentCount+report.refundCount;
	}
	
	@Override
	public CalendarDate getTime() {
		return report.time;
	}

	@Override
	public INumber getDccPaymentValue() {
		return report.dccPaymentValue;
	}

	@Override
	public int getDccPaymentCount() {
		return report.dccPaymentCount;
	}

	@Override
	public INumber getDccRefundValue() {
		return report.dccRefundValue;
	}

	@Override
	public int getDccRefundCount() {
		return report.dccRefundCount;
	}
	
	
	
}
