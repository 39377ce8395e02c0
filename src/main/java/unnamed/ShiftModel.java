package unnamed;

import pl.com.galnolix.pcpos7.application.main.RefreshInterval;

/**
 * Contract for a shift item list: flagged items, listener notification, locking, a
 * refresh-interval selection, session states, and loading a session with the option of remembering
 * it.
 */
public interface ShiftModel {

	int size();
	LineItemData[] getItems();

	void addListener( ItemsListener listener );
	void removeListener( ItemsListener listener );

	Boolean getFlag( int indx );
	void setFlag( int indx, Boolean v );

	void clear();

	boolean isLocked();
	void setLocked( boolean lock );

	RefreshInterval getSelection();
	void setSelection( RefreshInterval selection );

	DocumentState3[] getSessions();

	void load( Value2 session, boolean rememberSession );

}
