package unnamed;

public interface RefreshListener {
	/**
	 * Called after every model change the table handles.
	 */
	public void refresh();
}
