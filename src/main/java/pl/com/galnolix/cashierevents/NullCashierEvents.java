/*
 * A CashierEventListener whose every method returns without doing anything, for use where a
 * listener is required but no output is wanted. It does not override onDocumentClosed, so that
 * call falls back to the interface's empty default. Nothing is stored or counted between calls, so
 * calls in any order or number leave no trace.
 */
package pl.com.galnolix.cashierevents;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.SaleTotals;
import unnamed.VatRate5;

public class NullCashierEvents implements CashierEventListener {

	/**
	 * Shift and work events (open, close, suspend, resume) are ignored, and no cashier name is
	 * kept, unlike JsonReceiptEvents.
	 */
	@Override
	public void openShift(String cashier) {
	}

	@Override
	public void closeShift(String cashier) {
	}

	@Override
	public void suspendWork(String cashier) {
	}

	@Override
	public void resumeWork(String cashier) {
	}

	@Override
	public void setCashier(String cashier) {
	}

	@Override
	public void openDrawer(String cashier) {
	}

	@Override
	public void dailyFiscalReport(String cashier) {
	}

	/**
	 * Neither the line arguments nor the receipt are read, so null values in any of them are
	 * accepted.
	 */
	@Override
	public void addSale(
			int lineNo, 
			String code, 
			String ean,
			String name, 
			INumber quantity, 
			INumber price, 
			INumber amount,
			INumber prefPercent, 
			VatRate5 vatRate, 
			boolean isReturn,
			Receipt2 receipt) {
	}

	@Override
	public void startReceipt(Receipt2 receipt) {
	}

	@Override
	public void changeSale(
			int lineNo, 
			String code, 
			String name,
			String beforeName, 
			INumber quantity, 
			INumber price, 
			INumber amount,
			INumber prefPercent, 
			VatRate5 vatRate, 
			boolean isReturn,
			Receipt2 receipt) {
	}

	@Override
	public void returnPackaging(
			int lineNo, 
			String code, 
			String ean, 
			String name, 
			INumber quantity,
			INumber price,
			INumber amount,
			INumber prefPercent, 
			VatRate5 vatRate,
			Receipt2 receipt) {
	}

	@Override
	public void changePackaging(
			int lineNo, 
			String code, 
			String name, 
			String beforeName, 
			INumber quantity,
			INumber price,
			INumber amount,
			INumber prefPercent, 
			VatRate5 vatRate,
			Receipt2 receipt) {
	}

	@Override
	public void voidSale(
			int lineNo,
			String code, 
			String name,
			String ean, 
			INumber quantity, 
			INumber price, 
			INumber amount,
			Receipt2 receipt) {
	}

	@Override
	public void applyPercentDiscount(
			String transactionID, 
			INumber percent, 
			INumber amount,
			Receipt2 receipt) {
	}

	@Override
	public void applyAmountDiscount(
			String transactionID, 
			INumber amount, 
			INumber percent,
			Receipt2 receipt) {
	}

	@Override
	public void setCustomerCard(String transactionID, String cardNumber, Receipt2 receipt) {
	}

	@Override
	public void cancelReceipt(String transactionID, INumber paid, Receipt2 receipt) {
	}

	/**
	 * Overridden without the FormatException and ShiftException that the interface declares, so
	 * code holding this type need not catch them. The same holds for cashOut.
	 */
	@Override
	public void cashIn(String cashier, SaleTotals[] paymentMethods) {
	}

	@Override
	public void cashOut(String cashier, SaleTotals[] paymentMethods) {
	}

	@Override
	public void returnToReceipt(String code, int lineNo, String name, INumber quantity) {
	}

	@Override
	public void attachInvoice(String code, int receiptNo, String name, INumber quantity) {
	}

	/**
	 * There is nothing to release, so repeated calls, or calls made before any event, have no
	 * effect.
	 */
	@Override
	public void close() {
	}

	@Override
	public void endReceipt(
			String code, 
			INumber total, 
			INumber paid, 
			String paymentMethodName,
			int paymentMethodNo, 
			String cardNumber, 
			Receipt2 receipt) {
	}

	@Override
	public void updateReceipt(Receipt2 receipt) {
	}

	/**
	 * The message is discarded. JsonReceiptEvents would hold it for the next snapshot, and
	 * TextReceiptEvents would print it.
	 */
	@Override
	public void printMessage(String message) {
	}
	
	@Override
	public void freezeBill(String message) {
	}

	@Override
	public void openBill(String message) {
	}

}
