package unnamed;

/**
 * Checkbox list state with listeners; setChecked and selectIndex take item indices that listeners
 * receive back.
 */
public interface CheckBoxRegistry {

	String formatDocumentText(
			Value2 targetDocumentId,
			Value2 sourceDocumentId,
            SyncOptions syncOptions, ValueList3 itemIndices, String template) throws DbException;

	void setPeriod(Value2 id, CalendarDate from, CalendarDate to) throws DbException;

	DocumentContainer getDocumentContainer(int[] docIds) throws DbException;

	/**
	 * Starts watching for pending documents; listeners hear of each type that has some.
	 */
	void open();

	/**
	 * Stops watching for pending documents.
	 */
	void close();

	void clear();

	void refresh();

	void addListener(EditorListener listener);
	void removeListener(EditorListener listener);

    /**
     * Reports that the pending documents of the given type were dealt with; listeners receive the
     * type back through onSelected.
     */
    void selectIndex(int itemIndex);

    void setChecked(int index, boolean checked);

}
