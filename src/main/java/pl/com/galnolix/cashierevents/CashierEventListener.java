/*
 * Callbacks for cashier, shift, drawer, receipt, sale-line, discount, cash and bill events at the
 * till. Receipt-level methods also get a Receipt2 with the receipt's current state. An
 * implementation can format the per-call arguments, as TextReceiptEvents does, or rebuild the
 * whole receipt from Receipt2, as JsonReceiptEvents does. NullCashierEvents ignores every call.
 * The implementations here keep at most a cashier name and a pending message between calls, and
 * close ends their output.
 */
package pl.com.galnolix.cashierevents;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.SaleTotals;
import unnamed.VatRate5;
import unnamed.FormatException;
import unnamed.ShiftException;

public interface CashierEventListener {

	void openShift(String cid);

	void closeShift(String cid);

	void suspendWork(String cid);

	void resumeWork(String cid);

	void setCashier(String cid);

	void openDrawer(String cid);

	void dailyFiscalReport(String cid);

	/**
	 * TextReceiptEvents prints from ean, name, quantity and price. JsonReceiptEvents ignores every
	 * argument except receipt.
	 */
	void addSale(int lineNo, String code, String ean, String name, INumber quantity, INumber price, INumber amount,
			INumber prefPercent, VatRate5 vatRate, boolean isReturn, Receipt2 receipt);

	void startReceipt(Receipt2 receipt);

	/**
	 * Same shape as addSale, but beforeName takes the place of ean.
	 */
	void changeSale(int lineNo, String code, String name, String beforeName, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, boolean isReturn, Receipt2 receipt);

	void updateReceipt(Receipt2 receipt);

	void returnPackaging(int lineNo, String code, String ean, String name, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, Receipt2 receipt);

	void changePackaging(int lineNo, String code, String name, String beforeName, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, Receipt2 receipt);

	void voidSale(int lineNo, String code, String name, String ean, INumber quantity, INumber price, INumber amount,
			Receipt2 receipt);

	void applyPercentDiscount(String transactionID, INumber percent, INumber amount, Receipt2 receipt);

	void applyAmountDiscount(String transactionID, INumber amount, INumber percent, Receipt2 receipt);

	void setCustomerCard(String transactionID, String cardNumber, Receipt2 receipt);

	void cancelReceipt(String transactionID, INumber paid, Receipt2 receipt);

	void freezeBill(String message);

	void openBill(String message);

	/**
	 * This is the only method here that declares checked exceptions. Every implementation in this
	 * package overrides it without them, so code holding a concrete type need not catch them.
	 */
	void cashIn(String cid, SaleTotals[] paymentMethods) throws FormatException, ShiftException;

	void cashOut(String cid, SaleTotals[] paymentMethods);

	void returnToReceipt(String code, int receiptNo, String name, INumber quantity);

	void attachInvoice(String code, int receiptNo, String name, INumber quantity);

	void printMessage(String message);

	/**
	 * Ends output: the serial and TCP sinks release their port or socket and shut their queue, and
	 * the JSON sink shuts its queue and then flushes.
	 */
	void close();

	void endReceipt(String transactionID, INumber total, INumber paid, String paymentName, int paymentMethodNo,
			String cardNumber, Receipt2 receipt);

	/**
	 * A document other than a fiscal receipt was closed (SaveAndPrintTask: the vignette note,
	 * kind "NotaWinietkowa"): the register it was made on, its time, total, remark, number and
	 * kind, with the receipt it was made from. Listeners that report no such documents ignore it.
	 */
	default void onDocumentClosed(String registerId, CalendarDate timestamp, INumber total, String remark,
			int documentNumber, String documentKind, Receipt2 receipt) {
	}

}
