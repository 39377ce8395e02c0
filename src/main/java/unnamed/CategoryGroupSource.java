/*
 * Supplies category-group data built from a shared ReceiptModel2. Change notifications reach that
 * model through one CategoryGroupListener registered on the session.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

class CategoryGroupSource implements DataSource4 {

	private PosDocumentService session = null;

	ExecutorService executor;

	/**
	 * Also read by CategoryGroupListener, which hands change views to it.
	 */
	ReceiptModel2 group = null;

	private CategoryGroupListener listener = null;

	public CategoryGroupSource(PosDocumentService pSession, ExecutorService pExecutor, ReceiptModel2 pGroup) {

		session = pSession;

		group = pGroup;
		
		executor = pExecutor;
	}

	/**
	 * The first refresh adds the listener; later refreshes reuse it.
	 */
	public void refresh() {
		subscribe();
	}

	private void subscribe() {
			// The null check keeps a second registration of the listener from happening.
			if (listener == null) {
				listener = new CategoryGroupListener(this);
				session.addFormatListener(listener);
			}
	}

	public PrintableSection getData() {
		return ComponentFactory4.createProvider(group);
	}

}
