package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * Exposes a category group as printable data, keeping it current through a session listener.
 */
class CategoryGroupSource implements DataSource4 {

	private PosDocumentService session = null;

	/**
	 * The executor is stored but not used here.
	 */
	ExecutorService executor;

	ReceiptModel2 group = null;

	public CategoryGroupSource(PosDocumentService pSession, ExecutorService pExecutor, ReceiptModel2 pGroup) {

		session = pSession;

		group = pGroup;
		
		executor = pExecutor;
	}

	/**
	 * Each refresh adds another listener.
	 */
	public void refresh() {
		subscribe();
	}

	private void subscribe() {
			session.addFormatListener(new CategoryGroupListener(this));
	}

	public PrintableSection getData() {
		return ComponentFactory4.createProvider(group);
	}

}
