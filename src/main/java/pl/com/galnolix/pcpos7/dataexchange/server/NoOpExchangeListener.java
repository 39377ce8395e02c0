/*
 * Display implementation that does nothing: observer and visibility calls are ignored, documents
 * come back as an empty cursor, permissions as an empty set, and it reports itself inactive.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.Display;
import unnamed.PermissionSet;
import unnamed.ScaleStatusListener;
import unnamed.PosSession3;
import unnamed.RefreshableView;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.FieldAccessor;

//  Implementacja zaslepki
public class NoOpExchangeListener implements Display {
	@Override
	public void addObserver(ScaleStatusListener observer) {}

	@Override
	public void removeObserver(ScaleStatusListener observer) {}

	@Override
	public void setPanelVisible(PosSession3 session, boolean visible) {}

	@Override
	public void refreshAll() {}

	@Override
	public RefreshableView getDocumentFor(Value2 key) {
		return DataUtils.asCursor(new FieldAccessor[0]);
	}

	@Override
	public PermissionSet getPermissions() {
		// A new empty permission set is created on each call.
		return new NoOpExchangeSession(this);
	}

	@Override
	public boolean isActive() {
		return false;
	}
}
