package unnamed;

/**
 * A view that can be refreshed and that exposes its model and title.
 */
public interface RefreshableView {
	void refresh();
	
	boolean isReady() throws DataException;
	
	FieldAccessor getModel() throws DataException;
	
	String getTitle();
}
