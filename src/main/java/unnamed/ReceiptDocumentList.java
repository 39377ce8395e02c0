/*
 * Serves receipt-table rows to callers through the Processor interface, reading each cell from a
 * FieldAccessor row. load stores the date range and fetches rows from DocumentService5, and
 * setBoolean fetches again over that range with a different column name and flag. Until one of
 * them succeeds, receipts is null and every row accessor throws NullPointerException.
 * selectReceipt records the chosen row so that getSelectedType can report its document type.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptDocumentList implements Processor {

	private Value2 receiptList;
	DocumentService5 dataSource;
	private ValueList3 receipts;
	private CalendarDate fromDate;
	private CalendarDate toDate;
	/**
	 * Row last passed to selectReceipt; it starts at 0, so getSelectedType reads the first row if
	 * nothing was selected.
	 */
	private int selectedIndex = 0;

	ReceiptDocumentList(Value2 fname, DocumentService5 dataSource) {
		this.receiptList = fname;
		this.dataSource = dataSource;
	}

	public int getCount() {
		return receipts.size();
	}

	public int size() {
		return receipts.size();
	}

	public BigDecimal getBigDecimal(int index, String columnName) throws DataException {

		// Reads the requested column, and returns zero when the value is null.
		BigDecimal result = ((FieldAccessor)receipts.getItem(index)).getBigDecimal(columnName);
		if (result != null) {
			return  result;
		} else {
			return new BigDecimal(0);
		}
	}

	public Date getDate(int index, String columnName) throws DataException {
		return ((FieldAccessor)receipts.getItem(index)).getDate(columnName);
	}

	public Value2 getIdentifier(int index, String columnName) {
		return null;
	}

	public Integer getInteger(int index, String columnName) throws DataException {
		FieldAccessor row = ((FieldAccessor)receipts.getItem(index));
		// The raw value is converted to an Integer by the session provider rather than read
		// directly.
		return PosPremiumDb.getSessionProvider().getIntValue(row.getValue(columnName));
	}

	public Object getObject(int index, String columnName) {
		return null;
	}

	public String getString3 (int index, String columnName) throws DataException {

		FieldAccessor row = ((FieldAccessor)receipts.getItem(index));

		// Only DocNumber, OperatorName, Type and TotalValue are handled; any other column gives
		// the empty string.
		if (columnName.equals("DocNumber") ||
			columnName.equals("OperatorName")) {
			return row.getString(columnName);
		}

		if (columnName.equals("Type"))  {
			int type = row.getInteger(columnName);
			// Type 0 shows as empty and 1 to 9 show a Messages2 label; any other code, including
			// 10 and 11, which getSelectedType recognises, shows a single space.
			switch (type) {
				case  0 :	
				    {
						return "";
					}
				case  1 :	
				    {
						return Messages2.getInstance().getString("TDocumentFromReceiptList.Paragon");
					}
				case  2 :	
				    {
						return Messages2.getInstance().getString("TDocumentFromReceiptList.Anulowany");
					}
				case  3 :	
				    {
						return Messages2.getInstance().getString("TDocumentFromReceiptList.Wplata");
					}
				case  4 :	
				    {
						return Messages2.getInstance().getString("TDocumentFromReceiptList.Wyplata");
					}
				case  5 :	
				    {
						return Messages2.getInstance().getString("TDocumentFromReceiptList.Otwarcie");
					}
				case  6 :	
				    {
						return Messages2.getInstance().getString("TDocumentFromReceiptList.Zamkniecie");
					}
				case  7 :	
				    {
						return Messages2.getInstance().getString("TDocumentFromReceiptList.Rachunki");
					}
				case  8 :	
				    {
						return Messages2.getInstance().getString("TDocumentFromReceiptList.Zwrot");
					}
				case  9 :	
				    {
						return Messages2.getInstance().getString("TDocumentFromReceiptList.Faktura");
					}
				default :	
				    {
						return " ";
					}
			}
		}

		if (columnName.equals("TotalValue")) {
			BigDecimal value = row.getBigDecimal("TotalValue");
			if (value != null) {
				return TNumbersFactory.createNumber(value).toStringFormatted("0.00");
			} else {
				// A null total shows as empty rather than 0.00.
				return "";
			}
		}

		return "";
	}

	public ValueList3 getTable(int index, String columnName) {
		return null;
	}

	public boolean hasField(String columnName) {
		return false;
	}

	public void setBoolean(String columnName, boolean value)
		throws DataException {
		try {
			// Uses the range stored by the last load call; before any load both dates are null.
			receipts = dataSource.getTimedData(receiptList, fromDate, toDate, columnName, value);
		} catch (DetailedException ex) {
			ex.printStackTrace();
			// The DetailedException is printed and wrapped, and receipts keeps its previous rows.
			throw new DataException(
				Messages2.getInstance().getString("TDocumentFromReceiptList.Blad_odczytu_listy_dokumentow_z_tablicy_paragon"),
				ex
			);
		}
	}

	/**
	 * Remembers index for getSelectedType and returns that row's ReceiptId value.
	 */
	public Value2 selectReceipt (int index) throws DataException {
		FieldAccessor row = (FieldAccessor)receipts.getItem(index);
		selectedIndex = index;
		return row.getValue("ReceiptId");
	}

	DocumentType7 getSelectedType () throws DetailedException {
		FieldAccessor row = (FieldAccessor)receipts.getItem(selectedIndex);
		// Only the Type read is guarded, so a failure there gives NONE; the row lookup above sits
		// outside the try.
		try {
			switch (row.getInteger("Type")) {
				case  1 :	return DocumentType7.RECEIPT;
				case  2 :	return DocumentType7.DELETED_RECEIPT;
				case  3 :	return DocumentType7.PAY_IN;
				case  4 :	return DocumentType7.PAY_OUT;
				case  5 :	return DocumentType7.SHIFT_START;
				case  6 :	return DocumentType7.SHIFT_CLOSE;
				case  7 :	return DocumentType7.BILLS;
				case  8 :	return DocumentType7.RECEIPT_REFUND;
				case  9 :	return DocumentType7.INVOICE_FOR_CUSTUMER;
				case 10 : return DocumentType7.FORMULA;
				case 11 : return DocumentType7.FORMULA_CORRECTION;
				default :	return DocumentType7.NONE;
			}
		} catch (DataException ex) {
			ex.printStackTrace();
			return DocumentType7.NONE;
		}
	}

	public int[] getTypes() {
		return new int[] { 0 };
	}

	public void addListener(RowFilter2 listener) {
	}

	public DocumentType2 getStatus() {
		return null;
	}

	public void load(
			CalendarDate from, CalendarDate to, ProgressLogger logger,
			DocumentDateType dateType, Value2 qId, FilterSettings fType
	) throws ProcessingException {
		try {
			fromDate = from;
			toDate = to;
			// The first fetch passes the column "type" with false; setBoolean later repeats the
			// call with other values over the same dates.
			receipts = dataSource.getTimedData(receiptList, from, to, "type", false);
		} catch (DetailedException ex) {
			ex.printStackTrace();
			throw new ProcessingException(
				Messages2.getInstance().getString("TDocumentFromReceiptList.Blad_odczytu_listy_dokumentow_z_tablicy_paragon"),
				ex
			);
		}
	}

}
