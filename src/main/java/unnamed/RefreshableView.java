package unnamed;

/**
 * A view that can be closed and that exposes its model and title.
 */
public interface RefreshableView {
	void close();
	
	boolean next() throws DataException;
	
	FieldAccessor getModel() throws DataException;
	
	String getTitle();
}
