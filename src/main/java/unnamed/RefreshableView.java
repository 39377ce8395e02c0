package unnamed;

/**
 * A view that can be refreshed and that exposes its model and title.
 */
public interface RefreshableView {
	void refresh();
	
	boolean isReady() throws DataException;
	
	FieldAccessor getModel() throws DataException;
	
	String getTitle();

	/**
	 * Moves to the next record; false when there is none (the implementations do this in isReady).
	 */
	default boolean next() throws DataException {
		return isReady();
	}

	/**
	 * Ends the reading (the implementations release the view in refresh).
	 */
	default void close() {
		refresh();
	}
}
