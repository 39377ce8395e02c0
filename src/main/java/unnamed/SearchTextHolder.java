/*
 * Stores the last accepted text for CustomerSearchPanel.getSearchText; the text starts as null and
 * the second argument is ignored.
 */
package unnamed;

class SearchTextHolder implements ValueReceiver {
	@Override
	public void accept(String text, String widgetName) {
		this.searchText = text;
	}

	SearchTextHolder(CustomerSearchPanel panel) {
		this.owner = panel;
		searchText = null;
	}

	private final CustomerSearchPanel owner;

	String searchText;

}
