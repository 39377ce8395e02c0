/*
 * A data source with column metadata and cursors opened, closed and read by index; the cursor,
 * read and refresh calls may throw CustomerEditingException.
 */
package unnamed;

public interface DataSource3 {
	ColumnMetaData getMetaData();

	RecordCursor openCursor(int p0, boolean p1) throws CustomerEditingException;

	void closeCursor(int p0) throws CustomerEditingException;

	String getStringAt(int p0) throws CustomerEditingException;

	RecordCursor openDefaultCursor() throws CustomerEditingException;

	boolean isEmpty();

	void refresh() throws CustomerEditingException;

	void clearAll();

	boolean isReadable();
}
