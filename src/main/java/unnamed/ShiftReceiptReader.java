/*
 * Lists shift summaries for a date range and reads the document behind a chosen row. Both go
 * through the service returned by getCustomers: fetchDocument asks it for summaries, and
 * readReceipt resolves a row's key through it.
 */
package unnamed;

public class ShiftReceiptReader extends DocumentListAdapter implements
		DocumentMarker {

	private PosDataService receiptReader = null;

	public ShiftReceiptReader(ApplicationState db) throws DataException {

		super(db);
		// Taken from the same database passed to super, so readReceipt uses the service that
		// fetchDocument queries.
		receiptReader = db.getCustomers();

	}

	public SaleDocument2 readReceipt(int aRowIndex) throws ReceiptEditingException {

		try {

			// The row key is read from the shiftId column. An index outside the rows surfaces as
			// ITEM_NUMER_OUT_OF_RANGE, and data or shift errors surface as
			// RECEIPTLIST_READ_RECEIPT_ERROR.
			Value2 key = delegate.getIdentifier(aRowIndex, "shiftId");

			return receiptReader.findDocument(key, null);

		} catch (ShiftException dx1) {

			throw new ReceiptEditingException(ReceiptError.RECEIPTLIST_READ_RECEIPT_ERROR, dx1);

		} catch (IndexOutOfBoundsException dx3) {

			throw new ReceiptEditingException(ReceiptError.ITEM_NUMER_OUT_OF_RANGE, dx3);

		} catch (DataException dx) {

			throw new ReceiptEditingException(ReceiptError.RECEIPTLIST_READ_RECEIPT_ERROR, dx);

		}

	}

	@Override
	RefreshableView fetchDocument(ApplicationState data, CalendarDate start, CalendarDate end, Value2 aParentKey) throws ShiftException, MessageException {

		// aParentKey is not used, and null is passed as the third criterion.
		return data.getCustomers().findSummary(start, end, null);
	
	}

	@Override
	public void addListener(RowFilter2 aListener) {

		delegate.addListener(aListener);

	}

	
}
