package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Holds the receipt history shown to readers; access is synchronized.
 */
public class ReceiptHistoryHolder implements ReceiptProvider
{
	@Override
	public synchronized Receipt4 getReceipt() throws ReceiptException2
	{
		// Sprawdz czy historia paragonu jest ustawiona
		if (history == null)
			throw new ReceiptException2(SaleErrorCode.RECEIPT_HISTORY_NOT_SET);

		return history;
	}

	// ------------------------------------------------------------------------
	// Sekcja prywatna
	// ------------------------------------------------------------------------

	private Receipt4 history = null;

	// Przypisuje historie wybranego paragonu 
	synchronized void startReceipt(final Receipt5 AReceipt, final boolean AFilled,
			final INumber AReceivedValue, final INumber AChangeValue, final INumber ACreditValue,
			final CardRule[] ACardRuleList, final DocumentType ADocumentType)
	{
		boolean presentReceipt = false;
		int receiptType = 1; // Sprzedaz
		
		// The receipt document type wins over ADocumentType; other types keep category 1.
		if (AReceipt.getCut() == DocumentType7.EXTERNAL_RELEASE) receiptType = 14; // Wydanie zewnetrzne
		else if (AReceipt.getCut() == DocumentType7.DOMESTIC_RELEASE) receiptType = 15; // Wydanie wewnetrzne
		else switch (ADocumentType)
		{
			case WydaniePrezentuFiskalnego:
				// A fiscal gift keeps category 1 and is marked by the extra flag instead.
				presentReceipt = true;
				break;

			case WydaniePrezentu:
				receiptType = 17; // Wydanie prezentu
				break;

			case PrzyjecieOpakowan:
				receiptType = 18; // Przyjecie opakowan
				break;
		}

		history = new SaleReceipt(AReceipt, AFilled, AReceivedValue, AChangeValue, ACreditValue,
				ACardRuleList, receiptType, presentReceipt, true);

	}

	// Przypisuje domyslna historie paragonu 
	synchronized void startDefaultReceipt(final Receipt5 AReceipt)
	{
		// The default history uses category 15, with no extra data and no card codes.
		history = new SaleReceipt(AReceipt, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, new CardRule[0], 15, false, true);
	}

	// Przypisuje historie paragonu historycznego 
	public synchronized void loadHistory(final VatInvoiceDocument AHistory)
	{
		// Synchronized, like the other setters.
		history = new ItemDefinition(AHistory);
	}
}
