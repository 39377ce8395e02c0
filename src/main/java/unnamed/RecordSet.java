/*
 * Row-by-row access to records. It offers columns as FieldEditor objects; per-column values as
 * formatted text, raw text, an int or a CalendarDate; and per-column flags, widths and colours.
 * hasNext, isEof and moveNext move through the rows, and most per-column reads may throw
 * CustomerException.
 */
package unnamed;

public interface RecordSet {
	FieldEditor getColumn(int p0) throws CustomerEditingException;

	void removeColumn(int p0) throws CustomerEditingException, DataException;

	int getColumnTotal();

	String getFormattedValue(int p0) throws CustomerException;

	String getRawValue(int p0) throws CustomerException;

	boolean isNullAt(int p0) throws CustomerException;

	CalendarDate getDecimalValue(int p0) throws CustomerException;

	boolean isChangedAt(int p0) throws CustomerException;

	int getIntValue(int p0) throws CustomerException;

	boolean isAvailable(int p0) throws CustomerException;

	FieldEditor currentColumn() throws CustomerEditingException;

	boolean hasNext();

	boolean isFirst();

	boolean hasDefaultRight();

	boolean isEof();

	void moveNext();

	boolean canEdit(int p0) throws CustomerException;

	boolean isFormula(int p0) throws CustomerException;

	int getWidthAt(int p0) throws CustomerException;

	Value2 getCellColor(int p0) throws CustomerException;

	boolean isMerged(int p0) throws CustomerException;

	/**
	 * The careful ("strict") mode passed to the card editor; no record set holds such a rule yet.
	 */
	default boolean getCardParameters() {
		return false;
	}
}
