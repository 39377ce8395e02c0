package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Rows of the customer orders found by the order search, shown in the order selection list. The
 * rows are given when the list is built; load never replaces them.
 */
class OrderListSource extends DocumentListAdapter {

	OrderListSource(DataRecord orders) {
		super(MainApplication.getDatabase(), orders);
	}

	/**
	 * Never called: the rows are given, so the list is not deferred and load keeps them.
	 */
	@Override
	RefreshableView fetchDocument(ApplicationState session, CalendarDate start, CalendarDate end, Value2 id) {
		return DataUtils.newEmptyCursor();
	}
}
