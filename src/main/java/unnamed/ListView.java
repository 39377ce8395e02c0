/*
 * List view contract fed with ReceiptEditor5 items and PosTransaction lines, backed by a
 * ValueList3 table and a ListViewModel; Session2.attachView takes one.
 */
package unnamed;

public interface ListView {
	public void addItem(ReceiptEditor5 rec) throws DataExchangeException;

	public void setCellValue(ReceiptOperations ord, Integer k) throws DataExchangeException;

	public void setCellItem(ReceiptOperations operationKey, ReceiptEditor5 item) throws DataExchangeException;

	/**
	 * The only method here with a second checked exception, ExchangeStateException.
	 */
	public void addLine(PosTransaction line) throws DataExchangeException, ExchangeStateException;

	public int indexOfSource(TableSource3 receipt);

	public int sizeOfSource(TableSource3 source);

	public boolean isEmpty() throws DataExchangeException;

	public void setModel(ListViewModel model) throws DataExchangeException;

	/**
	 * getTable, selectRecord, showRecord, setEditable, removeItem and the two source lookups
	 * declare no checked exception.
	 */
	public ValueList3 getTable();

	public void selectRecord(FieldAccessor m_doc);

	public void showRecord(FieldAccessor argDoc);

	public void setEditable(boolean V);

	public void removeColumn(ReceiptOperations col_operation) throws DataExchangeException;

	public CalendarDate getDate() throws DataExchangeException;

	public void removeItem(ReceiptEditor5 doc);
}
