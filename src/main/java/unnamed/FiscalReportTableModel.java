/*
 * Presents fiscal report rows loaded by BufferedTableModel as a table with columns 0 to 10, and
 * supplies the comparison the base class asks for. Each row is built from a FieldAccessor through
 * toItem and createRow and is kept in the inherited items list. getValueAt turns one row into
 * display values: it looks up the register in registersByPos by the row's first key, and it gets
 * the operator text from the KeyFormatter. getCellValue maps a column name onto the same indexes.
 * compareByColumn serves both countMatches and compareItems, so both agree on how each field
 * compares.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

class FiscalReportTableModel extends BufferedTableModel
{

	/**
	 * Turns a row's last key into the operator column text; the constructor sets it.
	 */
	private KeyFormatter operators = null;
	/**
	 * Raw map from the string form of a register key to PaymentForm5 entries, read only by the
	 * PosId column.
	 */
	private HashMap registersByPos = null;
	
	public FiscalReportTableModel(KeyFormatter operators, HashMap registersByPos, int pageSize, Logger2 adapter, ExecutorService executor) {
		super(pageSize, adapter, executor);
		this.operators = operators;
		this.registersByPos = registersByPos;
	}

	/**
	 * Wraps the current FieldAccessor position in a FiscalReportRecord using the inherited
	 * defaultFormat; a DataException from reading passes to the caller.
	 */
	protected FiscalReportInfo createRow(FieldAccessor rs) throws DataException {
		return new FiscalReportRecord(rs, defaultFormat );
	}

	/**
	 * Returns the compareByColumn result for the rows at list positions a and b.
	 */
	@Override
	public int countMatches(String 
			field, int a, int b) {
		return compareByColumn(field, (FiscalReportInfo) items.get(a), (FiscalReportInfo) items.get(b));
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Null values and bad row indexes met inside the switch are caught below, so the cell
		// shows an empty string instead of failing.
		try {
			Object result = null;

			switch (columnIndex) {
				
				case 0: // FiscalReportId
					result = ((FiscalReportInfo) items.get(rowIndex)).getKey().toString();
					break;
				
				case 1: // PosId
					// The register is found by the string form of the row's first key. A register
					// numbered 3 reads "Kasa 3", number 999 gets its own fixed label, and no match
					// reads "-".
					PaymentForm5 a = (PaymentForm5) registersByPos.get(((FiscalReportInfo) items.get(rowIndex)).getFirstKey().toString());
					result = "-";
					if (a != null)
						result = (a.getNumber() == 999) ? "Zaplecze" : "Kasa "+a.getNumber();
					break;
				
				case 2: // Type
					
					// Only position 1 gets the report label; any other position, such as 0 or 2,
					// gets the other-document label.
					switch (((FiscalReportInfo) items.get(rowIndex)).getPosition())
					{
						case 1:
							result = "Raport";
							break;
						default:
							result = "Inny Dokument";
					}
					break;
						
				case 3: // TotalVat
					// Amounts are returned as BigDecimal, matching getColumnClass, so renderers
					// and sorters see numbers rather than text.
					result = ((FiscalReportInfo) items.get(rowIndex)).totalVat().asBigDecimal();
					break;

				case 4: // TotalBrutto
					result = ((FiscalReportInfo) items.get(rowIndex)).totalBrutto().asBigDecimal();
					break;
						
				case 5: // FiscalReportNumber
					result = String.valueOf(((FiscalReportInfo) items.get(rowIndex)).fiscalReportNumber());
					break;
					
				case 6: // ReceiptCount
					result = String.valueOf(((FiscalReportInfo) items.get(rowIndex)).receiptCount());
					break;
					
				case 7: // LastUpdate
					// LastUpdate shows a two-digit year with the time to the second; Creation
					// below shows a four-digit year and no time.
					result = ((FiscalReportInfo) items.get(rowIndex)).getRecord().format("yy-MM-dd HH:mm:ss");
					break;
					
				case 8: // Creation
					result = ((FiscalReportInfo) items.get(rowIndex)).getCurrentRecord().format("yyyy-MM-dd");
					break;
					
				// Index 10 is placed before 9 here; the order of case labels does not change which
				// branch runs.
				case 10: // OperatorId
					result = operators.formatKey(((FiscalReportInfo) items.get(rowIndex)).getLastKey());
					break;

				case 9: // IsActive
					result = ((FiscalReportInfo) items.get(rowIndex)).hasNext();
					break;

				// Indexes outside 0 to 10 return an empty string at once.
				default:
					return "";
			}							
		
			return result;
			
		} catch (NullPointerException e) {			
			e.printStackTrace();
			return "";
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return "";
		}

	}

	@Override
	public Object getCellValue(int rowIndex, String fieldName) {
		
		 // Names match FiscalReportColumn names case-insensitively and go to the same index that
		 // getColumnName uses; for example "totalvat" gives getValueAt(row, 3). Unknown names fall
		 // through to an empty string.
		 if (fieldName.equalsIgnoreCase(FiscalReportColumn.FiscalReportId.name()))
			return getValueAt(rowIndex, 0);
		else
		if (fieldName.equalsIgnoreCase(FiscalReportColumn.PosId.name()))
			return getValueAt(rowIndex, 1);
		else
			if (fieldName.equalsIgnoreCase(FiscalReportColumn.Type.name()))
				return getValueAt(rowIndex, 2);
			else
				if (fieldName.equalsIgnoreCase(FiscalReportColumn.TotalVat.name()))
					return getValueAt(rowIndex, 3);
				else
					if (fieldName.equalsIgnoreCase(FiscalReportColumn.TotalBrutto.name()))
						return getValueAt(rowIndex, 4);
					else
						if (fieldName.equalsIgnoreCase(FiscalReportColumn.FiscalReportNumber.name()))
							return getValueAt(rowIndex, 5);
						else
							if (fieldName.equalsIgnoreCase(FiscalReportColumn.ReceiptCount.name()))
								return getValueAt(rowIndex, 6);
							else
								if (fieldName.equalsIgnoreCase(FiscalReportColumn.LastUpdate.name()))
									return getValueAt(rowIndex, 7);
								else
									if (fieldName.equalsIgnoreCase(FiscalReportColumn.Creation.name()))
										return getValueAt(rowIndex, 8);
									else
										if (fieldName.equalsIgnoreCase(FiscalReportColumn.IsActive.name()))
											return getValueAt(rowIndex, 9);
										else
											if (fieldName.equalsIgnoreCase(FiscalReportColumn.OperatorId.name()))
												return getValueAt(rowIndex, 10);
		return "";
	}
	
	@Override
	public String getColumnName(int col) {		
		// Returns the enum constant name for indexes 0 to 10, the reverse of the mapping in
		// getCellValue; any other index gives null.
		switch (col) {
			case 0:
				return FiscalReportColumn.FiscalReportId.name();

			case 1:
				return FiscalReportColumn.PosId.name();

			case 2:
				return FiscalReportColumn.Type.name();
				
			case 3:
				return FiscalReportColumn.TotalVat.name();
			
			case 4:
				return FiscalReportColumn.TotalBrutto.name();

			case 5:
				return FiscalReportColumn.FiscalReportNumber.name();
			
			case 6:
				return FiscalReportColumn.ReceiptCount.name();
			
			case 7:
				return FiscalReportColumn.LastUpdate.name();

			case 8:
				return FiscalReportColumn.Creation.name();
				
			case 10:
				return FiscalReportColumn.OperatorId.name();
				
			case 9:
				return FiscalReportColumn.IsActive.name();
			
			default:
				return null; 
		}
	}

	@Override
	public Class getColumnClass(int col) {
		switch (col) {
			case 0: // FiscalReportId
				return Value2.class;
				
			case 1: // PosId
				return Value2.class;
				
			case 2: // Type
				return String.class;
			
			case 3: // TotalVat
				return BigDecimal.class;
				
			case 4: // TotalBrutto
				return BigDecimal.class;
			
			case 5: // FiscalReportNumber
				return Integer.class;

			case 6: // ReceiptCount
				return Integer.class;
				
			case 7: // LastUpdate
				return String.class;

			case 8: // Creation
				return String.class;

			case 9: // IsActive
				return Boolean.class;
				
			case 10: // OperatorId
				return String.class;

			// Unlisted indexes fall back to String.class.
			default: 
				return String.class;
		}
	}

	@Override
	public int getColumnCount() {
		// The count grows with FiscalReportColumn; an index without a case in getValueAt shows an
		// empty string.
		return FiscalReportColumn.values().length;
	}
	
	/**
	 * Returns compareTo-style results: negative when a comes first, zero when equal, positive
	 * otherwise. IsActive puts false before true, and the two date columns use compareDates on the
	 * records.
	 */
	protected int compareByColumn(String field, FiscalReportInfo a, FiscalReportInfo b) {		
		
		if (field.equalsIgnoreCase(FiscalReportColumn.FiscalReportId.name()))
			try {
				return a.getKey().compareTo(b.getKey());
			}
			catch (DataException ex)
			{
				// A DataException while reading either key is printed and reported as -1, so that
				// pair counts as a before b whatever the argument order.
				ex.printStackTrace();
				return -1;
			}

		else
		if (field.equalsIgnoreCase(FiscalReportColumn.PosId.name()))
			try {
				return a.getFirstKey().compareTo(b.getFirstKey());
			}
			catch (DataException ex)
			{
				ex.printStackTrace();
				return -1;
			}
		else
			if (field.equalsIgnoreCase(FiscalReportColumn.Type.name()))
				return new Integer(a.getPosition()).compareTo(new Integer(b.getPosition()));
			else
				if (field.equalsIgnoreCase(FiscalReportColumn.TotalVat.name()))
					return a.totalVat().compareTo(b.totalVat());
				else
					if (field.equalsIgnoreCase(FiscalReportColumn.FiscalReportNumber.name()))
						return new Integer(a.fiscalReportNumber()).compareTo(new Integer(b.fiscalReportNumber()));
					else
						if (field.equalsIgnoreCase(FiscalReportColumn.ReceiptCount.name()))
							return new Integer(a.receiptCount()).compareTo(new Integer(b.receiptCount()));
						else
							if (field.equalsIgnoreCase(FiscalReportColumn.LastUpdate.name()))
								return a.getRecord().compareDates(b.getRecord()); 
							else
								if (field.equalsIgnoreCase(FiscalReportColumn.TotalBrutto.name()))
									return a.totalBrutto().compareTo(b.totalBrutto());

								else
									if (field.equalsIgnoreCase(FiscalReportColumn.OperatorId.name()))
										try {
											return a.getLastKey().compareTo(b.getLastKey());
										}
										catch (DataException ex)
										{
											ex.printStackTrace();
											return -1;
										}

									else
										if (field.equalsIgnoreCase(FiscalReportColumn.IsActive.name()))
											return (a.hasNext() == b.hasNext()) ? 0 : a.hasNext() ? 1 : -1;
										else
											if (field.equalsIgnoreCase(FiscalReportColumn.Creation.name()))
												return (a.getCurrentRecord().compareDates(b.getCurrentRecord())); 
			
		// Reached only when no field name matched, so the pair counts as equal.
		return 0;
	}

	@Override
	protected RowCursor toItem(FieldAccessor t) throws DataException {
		// Base-class hook that turns each fetched row into an item; here every item is a
		// FiscalReportRecord.
		return createRow(t);
	}

	@Override
	protected int compareItems(String field, RowCursor a, RowCursor b) {
		// Both cursors are cast to FiscalReportInfo, so an item of another type throws
		// ClassCastException.
		return compareByColumn(field, (FiscalReportInfo) a, (FiscalReportInfo) b);
	}
}
