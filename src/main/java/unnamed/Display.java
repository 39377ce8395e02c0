/*
 * Display contract: visibility per PosSession3, adding and removing ScaleStatusListener observers,
 * a document per Value2 id, and a PermissionSet.
 */
package unnamed;

public interface Display {

	public void setPanelVisible(PosSession3 currentSession, boolean visible) throws DataExchangeException;

	public void refreshAll();

	public void addObserver(ScaleStatusListener l);

	public void removeObserver(ScaleStatusListener l);

	public RefreshableView getDocumentFor(Value2 id) throws DataExchangeException;

	public PermissionSet getPermissions();

	/**
	 * Tells whether a session is running on this display.
	 */
	public boolean isActive();

}
