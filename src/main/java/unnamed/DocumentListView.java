/*
 * A document list whose behaviour is chosen by the numeric document type given at construction.
 * The type picks the title, the button label, visibility, locking and note, and which main-frame
 * reprint or preview action runs for a selected row. Every action reads the row's DocId from the
 * source table and passes it on.
 */
package unnamed;

class DocumentListView extends AbstractDocumentType {
	private PosWindow session;
	private String title;
	private int docType;
	final PosWindow context;
	final MainAppFrame dialog;
	

	public DocumentListView(MainAppFrame d, Processor table, PosWindow session, int docType, PosWindow parent) {
		super(table);
		dialog = d;
		context = parent;
		this.session = session;
		this.docType = docType;
		
		// Unlisted types fall back to the same title as type 14, so an unknown type such as 2
		// still gets a title.
		switch (docType) {
		case 1:
			title = NonFoodMessages.getInstance().getString("TMainAppFrame.Paragonowych");
			break;

		case 13:
			title = NonFoodMessages.getInstance().getString("TMainAppFrame.WZ_paragonowych");
			break;

		case 14:
			title = NonFoodMessages.getInstance().getString("TMainAppFrame.WZ");
			break;

		case 15:
			title = NonFoodMessages.getInstance().getString("TMainAppFrame.RW");
			break;

		case 1003:
			title = NonFoodMessages.getInstance().getString("TMainAppFrame.Zamowien_wewnetrznych");
			break;

		case 8:
			title = NonFoodMessages.getInstance().getString("TMainAppFrame.Zwrotow_do_paragonu");
			break;

		case 9:
			title = NonFoodMessages.getInstance().getString("TMainAppFrame.Faktur_do_paragonow");
			break;

		case 12:
			title = NonFoodMessages.getInstance().getString("TMainAppFrame.Faktur_zwrotow_do_paragonu");
			break;

		default:
			title = NonFoodMessages.getInstance().getString("TMainAppFrame.WZ");
			break;

		}
	}

	@Override
	public String getCode() {
		// Only types 8, 9, 12 and 14 have fixed labels; every other type, including 1 and 13, uses
		// the bundle's generic label.
		switch (docType) {
		case 8:
			return "Wydrukuj zwrot";

		case 9:
			return "Wybierz";

		case 12:
			return "Wydrukuj ponownie korekte faktury";

		case 14:
			return "Podgląd";
		}
		return NonFoodMessages.getInstance().getString("TVESimpleProductList.Wybierz");
	}

	@Override
	public String getName() {
		return (new StringBuilder()).append("Lista dokumentów: ").append(title).toString();
	}

	@Override
	public String getDescription() {
		return (new StringBuilder()).append("Lista dokumentów: ").append(title).toString();
	}

	@Override
	public void setStatus(int row) {
		try {
			switch (docType) {
			case 9:
				Value2 docId = source.getIdentifier(row, "DocId");
				dialog.reprintInvoiceToReceipt(docId, false, false);
				break;

			case 12:
				docId = source.getIdentifier(row, "DocId");
				dialog.reprintCorrectionInvoice(docId);
				break;

			case 13:
			case 14:
			case 15:
			case 1:
				// The preview has its own try, so a failure in it is printed here and does not
				// reach the outer catch.
				try {
					Value2 docId3 = source.getIdentifier(row, "DocId");
					MiniMarketFunctions.showDocumentPreview(dialog, docId3, docType);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case 8:
				Value2 docId4 = source.getIdentifier(row, "DocId");
				dialog.reprintReceiptCorrection(docId4);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean isVisible() {
		// Returns true only for types 8 and 12; every other type, listed or not, gives false.
		switch (docType) {
		case 8:
			return true;

		case 9:
			return false;

		case 12:
			return true;

		case 14:
			return false;
		}
		return false;
	}

	@Override
	public boolean isLocked() {
		// Types 1, 8, 9, 12, 13, 14 and 15 are unlocked; any other type, such as 1003, is locked.
		switch (docType) {
		case 9:
			return false;

		case 8:
			return false;

		case 12:
			return false;

		case 14:
			return false;
		case 13:
		case 15:
		case 1:
			return false;
		}
		return true;
	}

	@Override
	public String getNote() {
		// Only type 14 has a note; for every other type the result is null.
		switch (docType) {
		case 14:
			return "Wydrukuj WZ";
		}
		return null;
	}

	@Override
	public void setType(int row) {
		switch (docType) {
		case 14:
			try {
				Value2 docId = source.getIdentifier(row, "DocId");
				dialog.reprintWZ(this.context, docId, 0);
			} catch (DataException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
