package unnamed;

/**
 * A view that can be closed and that exposes its model and title.
 */
public interface RefreshableView {
	void close();
	
	boolean next() throws DataException;
	
	FieldAccessor getModel() throws DataException;
	
	String getTitle();

	/**
	 * next() under the name that the licence readers (SerializationInfo, SerialConfigWriter) call,
	 * which stay as they are.
	 */
	default boolean isReady() throws DataException {
		return next();
	}

	/**
	 * close() under the name that the licence readers call.
	 */
	default void refresh() {
		close();
	}
}
