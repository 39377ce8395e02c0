/*
 * Import result that collects a stocktaking device's transaction records as its items, with
 * optional merging of records that share a document number. Header getters return null, empty
 * strings, false or fixed values such as the document type and the current time, so only the item
 * list carries data. Records are added in order, may be merged, then read by position through
 * getItem and getItemCount.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

class StocktakingDocument implements ImportResult {

	private ArrayList documents = null;

	StocktakingDocument() {
		documents = new ArrayList();
	}

	/**
	 * Keeps the last record seen for each document number; each record with an earlier twin adds
	 * that twin's net total, so the last one holds the sum. Example: A(5), B(3), A(2) in that
	 * order: the second A adds 5 and becomes 7, leaving B(3) and A(7).
	 */
	synchronized void mergeDuplicates() {
		HashMap merges = new HashMap();
		for (TransactionRecord2 document : (ArrayList<TransactionRecord2>)documents) {
			
			TransactionRecord2 duplicate = (TransactionRecord2)merges.get(document.getDocNumber());
			if (duplicate != null)
				document.addAmount(duplicate.getNetTotal());

			merges.put(document.getDocNumber(), document);
		}
		// HashMap order is unspecified, so the merged list may not keep the order in which records
		// were added.
		ArrayList anArrayList = new ArrayList(merges.values().size());
		// With no records, addAll returns false and the existing empty list is kept.
		if (anArrayList.addAll(merges.values())) {
			documents = anArrayList;
		}
	}

	void add(TransactionRecord2 document) {
		documents.add(document);
	}

	public void close() {}
	public String getExternalDocNumber() { return null; }
	public CalendarDate getCreationDateTime() { return null; }
	public Integer getPriceLevel() { return null; }
	public CalendarDate getIssueDateTime() { return null; }
	public String getDocNumber() { return null; }
	public String getRecipientBankingAccount() { return null; }
	/**
	 * Returns the current time on each call, so two calls can differ.
	 */
	public CalendarDate getLastUpdate() { return DateFactory.now(); }
	public String getRecipientName() { return null; }
	public String getRecipientPhoneNumber() { return null; }
	public String getRecipientPostalCode() { return null; }
	public String getRecipientStoreChainNumber() { return null; }
	public String getRecipientStreet() { return null; }
	public String getRecipientTown() { return null; }
	public String getSenderBankingAccount() { return null; }
	public String getSenderName() { return null; }
	public String getSenderPhoneNumber() { return null; }
	public String getSenderPostalCode() { return null; }
	public String getSenderStoreChainNumber() { return null; }
	public String getSenderStreet() { return null; }
	public String getSenderTown() { return null; }
	public String getSenderNip() { return null; }
	public DocumentEditType getDocumentType() { return DocumentEditType.edtInwentaryzator; }
	public DocumentData getItem(int pos) throws ImportException2 {
		try {
			// An out-of-range position becomes an ImportException2 with a localized message.
			return (DocumentData)documents.get(pos);
		}
		catch (IndexOutOfBoundsException e) {
			throw new ImportException2(MessagesBundle5.getInstance().getString("TStocktakingImportDocEdi.Brak_pozycji_dokumentu_inwentaryzatora"), e);
		}
	}
	public int getItemCount() { return documents.size(); }
	public String getEdiOriginalClearedDocumentNumber() { return null;	}
	public String getRecipientNip() { return null; }
	/**
	 * Always reports the document as not changed by FIFO.
	 */
	public boolean isChangedByFifo()  { return false; }
	public Value2 getCustomerId() { return DataUtils.newIdentifier(); }
	public boolean isActive() { return false; }
	public String getOperatorExtId() { return ""; }
	public String getDescription() { return ""; }
	public boolean isSourcePurchaseValueBrutto() { return false; }
	public boolean isSourceRetailValueBrutto() { return false; }
	public Integer getPriceRetailPurchase() { return null; }
	public HashMap getDescriptions() { return null; }
	public Value2 getLinkedCustomer() { return null; }
}
