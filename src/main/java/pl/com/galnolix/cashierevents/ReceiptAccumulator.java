/*
 * Rebuilds the lines of the current receipt from sale, packaging and void events and exposes them
 * through the Receipt2 view. Sale and packaging events upsert a ReceiptLine2 keyed by position
 * number, voidSale removes one, and getTotal sums the lines' amounts. endReceipt only marks the
 * receipt finished, so its lines stay readable until the next upsert clears them; cancelReceipt
 * clears at once. Events it does not track are empty methods.
 */
package pl.com.galnolix.cashierevents;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Customer2;
import unnamed.SaleTotals;
import unnamed.VatRate5;

class ReceiptAccumulator implements CashierEventListener, Receipt2
{
	/**
	 * Kept in insertion order, with at most one line per position number, because upsertItem
	 * updates a match instead of adding a second line.
	 */
	private ArrayList<ReceiptLine2> items = new ArrayList<ReceiptLine2>();	
	/**
	 * Holds the value last passed to applyAmountDiscount and is what getPaid returns; reset puts
	 * it back to zero.
	 */
	private INumber change = TNumbersFactory.ZERO;
	/**
	 * Set by endReceipt so the closed receipt's lines survive until the next upsertItem call wipes
	 * them.
	 */
	private boolean resetRequired = false;
	
	@Override
	public ReceiptLine[] getItems() {		
		return items.toArray(new ReceiptLine2[items.size()]);
	}

	@Override
	public INumber getTotal() {
		// Starts at zero, so an empty receipt totals zero; for example, lines of 2.50 and -1.00
		// give 1.50.
		INumber total = TNumbersFactory.ZERO;
		for(ReceiptLine line : items)
			total = total.add(line.getAmount());
		return total;
	}
	
	@Override
	public INumber getPaid() {
		return change;
	}

	private void reset() {
		items.clear();
		change = TNumbersFactory.ZERO;
		resetRequired = false;
	}
	
	/**
	 * The barcode parameter receives the position number and is matched against posId. pluId
	 * carries the product code.
	 */
	private void upsertItem(int barcode, String pluId, String name, INumber quantity, INumber price, INumber discount, VatRate5 vatRate, boolean isPackage, boolean isReturn) {
		if(resetRequired)
			reset();
		
		ReceiptLine2 line = null;
		for(ReceiptLine2 li : items)
			if(li.posId == barcode) {
				line = li;
				break;
			}
		if(line == null) {
			line = new ReceiptLine2(this);
			items.add(line);
		}
		line.posId = barcode;
		// An empty code keeps the line's previous barcode, so changeSale and changePackaging can
		// update a line without losing its code. A newly created line then keeps its default of
		// "".
		line.barcode = pluId.length() == 0 ? line.barcode : pluId;
		line.name = name;
		line.quantity = quantity;
		line.price = price;
		line.discountedValue = discount;
		line.vatRate = vatRate;
		line.isPackage = isPackage;
		line.returned = isReturn;
	}
	
	private void removeItem(int barcode) {
		// Removes only the first matching line and does not check resetRequired, so a void after
		// endReceipt acts on the finished receipt's lines.
		for(int i=0; i<items.size(); ++i) {
			if(items.get(i).posId == barcode) {
				items.remove(i);
				break;
			}
		}
	}
	
	@Override
	public void openDrawer(String cashierId) {
	}

	@Override
	public void cashIn(String cashierId, SaleTotals[] saleTotals) {
	}

	@Override
	public void cashOut(String cashierId, SaleTotals[] saleTotals) {
	}

	@Override
	public void dailyFiscalReport(String cashierId) {
	}

	@Override
	public void endReceipt(String cashierId, INumber totalPaid, INumber change, String receiptType,
		int receiptNo, String receiptType2, Receipt2 paragon) {
		resetRequired = true;
	}

	@Override
	public void addSale(int posId, String cashierId, String code, String name, INumber quantity, INumber price,
		INumber totalValue, INumber discountedValue, VatRate5 taxInfo, boolean isOverPrice, Receipt2 currentInfo) {
		// isOverPrice is stored as the line's isPackage flag, and a sale line is never marked as a
		// return.
		upsertItem(posId, code, name, quantity, price, discountedValue, taxInfo, isOverPrice, false);
	}

	@Override
	public void changeSale(int posId, String cashierId, String name, String code, INumber quantity, INumber price,
		INumber totalValue, INumber discountedValue, VatRate5 taxInfo, boolean isOverPrice, Receipt2 currentInfo) {
		upsertItem(posId, "", name, quantity, price, discountedValue, taxInfo, isOverPrice, false);
	}

	@Override
	public void cancelReceipt(String cashierId, INumber totalValue, Receipt2 currentInfo) {
		reset();
	}

	@Override
	public void setCustomerCard(String cashierId, String card, Receipt2 currentInfo) {
	}

	@Override
	public void returnPackaging(int posId, String cashierId, String code, String name, INumber quantity, INumber price,
		INumber totalValue, INumber discountedValue, VatRate5 info, Receipt2 currentInfo) {
		// Quantity is negated so the line's amount comes out negative; for example, quantity 2 at
		// 0.50 with no discount is stored as -2 and yields -1.00.
		upsertItem(posId, code, name, quantity.negate(), price, discountedValue, info, true, true);
	}

	@Override
	public void changePackaging(int posId, String cashierId, String name, String code, INumber quantity, INumber price,
		INumber totalValue, INumber discountedValue, VatRate5 info, Receipt2 currentInfo) {
		upsertItem(posId, "", name, quantity.negate(), price, discountedValue, info,  true, true);
	}

	@Override
	public void applyPercentDiscount(String cashierId, INumber discount, INumber totalValue, Receipt2 currentInfo) {
	}

	@Override
	public void applyAmountDiscount(String cashierId, INumber discount, INumber totalValue, Receipt2 currentInfo) {
		// Only the amount discount is kept; percent discounts leave this state unchanged.
		change = discount;
	}

	@Override
	public void voidSale(int posId, String cashierId, String name, String code, INumber quantity, INumber price,
		INumber totalValue, Receipt2 currentInfo) {
		removeItem(posId);
	}

	@Override
	public void returnToReceipt(String cashierId, int receiptNumber, String returnId, INumber totalValue) {
	}

	@Override
	public void attachInvoice(String cashierId, int receiptNumber, String invoiceId, INumber totalValue) {
	}

	@Override
	public void setCashier(String cashierId) {
	}

	@Override
	public void closeShift(String cashierId) {
	}

	@Override
	public void openShift(String cashierId) {
	}

	@Override
	public void close() {
	}

	@Override
	public void resumeWork(String cashierId) {
	}

	@Override
	public void suspendWork(String cashierId) {
	}

	@Override
	public Customer2 getCustomer() {
		// Customer, transaction id and discount are not tracked and come back null, so readers of
		// this Receipt2 must handle null.
		return null;
	}

	@Override
	public String getTransactionId() {
		return null;
	}

	@Override
	public INumber getDiscount() {
		return null;
	}

	@Override
	public void startReceipt(Receipt2 receiptInProgress) {
	}

	@Override
	public String getCardNumber() {
		return "";
	}

	@Override
	public boolean isFiscal() {
		return false;
	}

	@Override
	public void updateReceipt(Receipt2 receiptInProgress) {		
	}

	@Override
	public void printMessage(String message) {		
	}

	@Override
	public void freezeBill(String idStolika) {		
	}

	@Override
	public void openBill(String idStolika) {		
	}
}
