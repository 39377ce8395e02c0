package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Import result holding stocktaking lines; header fields are mostly null.
 */
class StocktakingDocument implements ImportResult {

	private ArrayList documents = null;

	StocktakingDocument() {
		documents = new ArrayList();
	}

	/**
	 * Folds lines with equal document numbers into one. Each line adds the net total of the
	 * previous line with its number, so totals build up and the last line holds the sum. Example:
	 * totals 2, 3, 5 under one number leave one line of 10. HashMap order is not kept.
	 */
	synchronized void mergeDuplicates() {
		HashMap merges = new HashMap();
		for (TransactionRecord2 document : (ArrayList<TransactionRecord2>)documents) {
			
			TransactionRecord2 duplicate = (TransactionRecord2)merges.get(document.getDocNumber());
			if (duplicate != null)
				document.addAmount(duplicate.getNetTotal());

			merges.put(document.getDocNumber(), document);
		}
		ArrayList anArrayList = new ArrayList(merges.values().size());
		// addAll is false when nothing was merged into an empty list, so the old list is kept.
		if (anArrayList.addAll(merges.values())) {
			documents = anArrayList;
		}
	}

	void add(TransactionRecord2 document) {
		documents.add(document);
	}

	public void prepare() {}
	public String getSourceName() { return null; }
	public CalendarDate getIssueDate() { return null; }
	public Integer getSequence() { return null; }
	public CalendarDate getDeliveryDate() { return null; }
	public String getDocumentNumber() { return null; }
	public String getDescription() { return null; }
	public CalendarDate getCreationDate() { return DateFactory.now(); }
	public String getRegion() { return null; }
	public String getOperator() { return null; }
	public String getDepartment() { return null; }
	public String getCategory() { return null; }
	public String getLocation() { return null; }
	public String getNotes() { return null; }
	public String getBarcodeText() { return null; }
	public String getSupplier() { return null; }
	public String getContractor() { return null; }
	public String getSeries() { return null; }
	public String getOrderRef() { return null; }
	public String getTitle() { return null; }
	public String getTag() { return null; }
	public String getReason() { return null; }
	public DocumentEditType getEditType() { return DocumentEditType.edtInwentaryzator; }
	/**
	 * Turns an index out of range into an ImportException2 with a user message.
	 */
	public DocumentData getItem(int pos) throws ImportException2 {
		try {
			return (DocumentData)documents.get(pos);
		}
		catch (IndexOutOfBoundsException e) {
			throw new ImportException2(MessagesBundle5.getInstance().getString("TStocktakingImportDocEdi.Brak_pozycji_dokumentu_inwentaryzatora"), e);
		}
	}
	public int size3() { return documents.size(); }
	public String getComment() { return null;	}
	public String getSerial() { return null; }
	/**
	 * Always reports not valid.
	 */
	public boolean isValid()  { return false; }
	public Value2 getMetadata() { return DataUtils.newIdentifier(); }
	public boolean isLocked() { return false; }
	public String getMessage() { return ""; }
	public String getHint() { return ""; }
	public boolean isSubmitted() { return false; }
	public boolean isArchived() { return false; }
	public Integer getVersion() { return null; }
	public HashMap getAttributes() { return null; }
	public Value2 getExtra() { return null; }
}
