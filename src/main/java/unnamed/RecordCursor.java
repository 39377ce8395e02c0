/*
 * A cursor that can be opened, cleared and given a listener.
 */
package unnamed;

public interface RecordCursor {
	void setListener(CardFormatView p0) throws CustomerEditingException;

	CardFormatView getListener();

	void clear();

	void open() throws CustomerEditingException;

	boolean isOpen();
}
