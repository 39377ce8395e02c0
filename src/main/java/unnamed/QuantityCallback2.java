/*
 * Applies the number accepted in the quantity dialog to the row selected at that moment, capping
 * it at the receipt quantity if the operator agrees. With trackChanges, it also mirrors the change
 * into the panel's VAT groups.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * 
 * Zmiana ilości towarów na fakturze
 *
 */
class QuantityCallback2 implements NumberAcceptCallback {

	final InvoicePanel owner;
	
	QuantityCallback2(InvoicePanel owner){
		this.owner = owner;
	}
	
	@Override
	public void onNumberAccept(INumber result, String inputText) {
		try {
			// Pobieramy starą ilość sztuk
			INumber oldCount = ((ReceiptPositionRow) owner.items.get(owner.table.getSelectedRow())).getCountOnInvoice();
			// Ustawiamy minimalna ilość sztuk
			INumber minCount = TNumbersFactory.ZERO;
			// Pobieramy maxymalna ilość sztuk
			ReceiptPositionRow row = (ReceiptPositionRow) owner.items.get(owner.table.getSelectedRow());
			// The upper bound is the quantity on the receipt for this position.
			INumber maxCount = owner.invoice.getItem(row.getReceiptNumber(), row.getPositionOnReceipt()).getQuantity();
			// Jeśli ilość przekracza stan.
			if (result.compareTo(maxCount) > 0) {
				// Example: with a receipt quantity of 2 and an entry of 5, the operator is asked
				// whether to take 2 instead; plain toString values are used if unit formatting
				// fails.
				String maxC = maxCount.toString();
				String scaledC = result.toString();
				try {
					maxC = owner.invoice.getItem(row.getReceiptNumber(), row.getPositionOnReceipt()).getProduct().getUnit().format(maxCount, false);
					scaledC = owner.invoice.getItem(row.getReceiptNumber(), row.getPositionOnReceipt()).getProduct().getUnit().format(result, false);
				}
				catch (ReceiptException2 e) {
					e.printStackTrace();
				}
				catch (EReceiptInvoiceException e) {
					e.printStackTrace();
				}
				// Wyświetl informacje o błędzie.
				String warningMessage = NonFoodMessages.getInstance().getString("TVEInvoiceItems.Ilosc_wybrana") + scaledC + NonFoodMessages.getInstance().getString("TVEInvoiceItems.Ilosc_towaru_na_paragonie") + maxC +  NonFoodMessages.getInstance().getString("TVEInvoiceItems.Czy_zaznaczyc_maksymalna_dostepna_ilosc") + maxC + ") ?";

				// Answering NO leaves both the count and the groups untouched.
				if (owner.owner.askQuestion(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Ilosc_towaru_niepoprawna"), warningMessage) == YesNoOption.NO) {
					return;
				}
				// zmieniamy ilość sztuk w tabeli
				((ReceiptPositionRow) owner.items.get(owner.table.getSelectedRow())).setCountOnInvoice(maxCount);
			}
			else {
				// zmieniamy ilość sztuk w tabeli
				((ReceiptPositionRow) owner.items.get(owner.table.getSelectedRow())).setCountOnInvoice(result);
			}	
			// The old count goes to removedGroups and the new one to addedGroups: changing 3 to 1
			// records 3 removed, then 1 added.
			if (owner.trackChanges) {
				// Zapamiętaj ilości dla faktur gastronomicznych.
				owner.updateGroups(owner.table.getSelectedRow(), false, oldCount);
				owner.updateGroups(owner.table.getSelectedRow(), true, ((ReceiptPositionRow) owner.items.get(owner.table.getSelectedRow())).getCountOnInvoice());
			}
		}
		catch (EReceiptInvoiceException e) {
			e.printStackTrace();
		}
	}
}
