/*
 * Binds a document list adapter to the main application database and the given table. Its
 * fetchDocument returns null, and listeners go straight to the inherited delegate.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class DefaultReceiptReader extends DocumentListAdapter {

	public DefaultReceiptReader(DataRecord aTable) {

		super(MainApplication.getDatabase(), aTable);

	}

	@Override
	RefreshableView fetchDocument(ApplicationState data, CalendarDate start, CalendarDate end, Value2 aParentKey) {

		return null;
	}

	@Override
	public void addListener(RowFilter2 aListener) {

		delegate.addListener(aListener);

	}

}
