package unnamed;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

class InnovaProfit451ItemPrinter extends ComboFiscalPrinter {

	/**
	 * @param pConfigObject
	 * @param pQueriesContext
	 * @param pLogger
	 * @param pSerialPort
	 */
	InnovaProfit451ItemPrinter(SectionParams pConfigObject, SectionParams pQueriesContext,
			Logger2 pLogger, ISerialPort pSerialPort) {
		super(pConfigObject, pQueriesContext, pLogger, pSerialPort);
	}

	@Override
	public void printLine(Receipt15 Transaction, String Name,
			String TaxName, TaxGroup TaxRate, INumber Qty,
			INumber NetAmount, Discount3 Discount, String[] Prefabrications,
			String GSC) throws ReceiptHandledException {
		// The transaction must actually be a FiscalItem, otherwise the cast throws
		// ClassCastException before anything is printed.
		final FiscalItem cReceiptTotals = (FiscalItem) Transaction;

		INumber DiscountAmount = calculateLineAmount(Qty, NetAmount, Discount, this.getDiscountMode());

		// sumuje rabat w transakcji
		cReceiptTotals.discount = cReceiptTotals.discount.add(DiscountAmount);

		this.addItem(Transaction, Name, TaxName, TaxRate, Qty, NetAmount,
				Discount, Prefabrications, GSC, false);
	}

}
