/*
 * Record editor contract: most methods take a FieldAccessor and return one, declaring
 * DataExchangeException, while isClosed, isModified and getDate declare nothing. ListView.addItem
 * and removeItem receive instances of it.
 */
package unnamed;

public interface ReceiptEditor5 {
	public boolean isClosed();

	public FieldAccessor getCurrentRecord() throws DataExchangeException;

	public void commit() throws DataExchangeException;

	/**
	 * The callback's onProgress declares the same DataExchangeException, so a failure raised
	 * inside the callback can leave this method without wrapping.
	 */
	public FieldAccessor addRecordWithCallback(FieldAccessor template, IntCallback callback) throws DataExchangeException;

	public FieldAccessor printRecord(FieldAccessor recfields) throws DataExchangeException;

	public boolean isModified();

	public FieldAccessor getDraft() throws DataExchangeException;

	public void discard() throws DataExchangeException;

	public FieldAccessor saveRecord(FieldAccessor rec) throws DataExchangeException;

	public void voidRecord(FieldAccessor rec) throws DataExchangeException;

	public FieldAccessor validateRecord(FieldAccessor rec) throws DataExchangeException;

	public FieldAccessor calculateRecord(FieldAccessor rec) throws DataExchangeException;

	public FieldAccessor markRecord(FieldAccessor rec) throws DataExchangeException;

	public FieldAccessor closeRecord(FieldAccessor bot_args) throws DataExchangeException;

	public FieldAccessor deleteRecordItem(FieldAccessor args) throws DataExchangeException;

	public FieldAccessor flagRecord(FieldAccessor args) throws DataExchangeException;

	public FieldAccessor groupRecord(FieldAccessor m_guid) throws DataExchangeException;

	public FieldAccessor hideRecord(FieldAccessor idrec) throws DataExchangeException;

	public FieldAccessor initRecord(FieldAccessor args) throws DataExchangeException;

	public FieldAccessor joinRecord(FieldAccessor args) throws DataExchangeException;

	public FieldAccessor lockRecord(FieldAccessor args) throws DataExchangeException;

	public FieldAccessor mergeRecord(FieldAccessor args) throws DataExchangeException;

	public FieldAccessor notifyRecord(FieldAccessor args) throws DataExchangeException;

	/**
	 * Unlike ListView.getDate, this getDate declares no checked exception.
	 */
	public CalendarDate getDate();

	public FieldAccessor queueRecord(FieldAccessor args) throws DataExchangeException;

}
