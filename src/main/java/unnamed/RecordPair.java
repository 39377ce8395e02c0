/*
 * A FieldAccessor and a RefreshableView, returned together by ReceiptController3.openSession.
 */
package unnamed;

public interface RecordPair {
	public FieldAccessor getRecord();

	public RefreshableView getDocument();
}
