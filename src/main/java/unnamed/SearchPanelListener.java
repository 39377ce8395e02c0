/*
 * Bridges the search widget's edit events to CustomerSearchPanel. accept copies the text field
 * into the panel's holder and listener, then closes the container. cancel only closes the
 * container, and navigation and cell-edit events are ignored.
 */
package unnamed;

class SearchPanelListener implements EditListener {

	SearchPanelListener(CustomerSearchPanel searchPanel) {
		this.owner = searchPanel;
	}

	@Override
	public void cellEdited(KeyboardKey2 key, boolean draftChanged, boolean moveDefinition, String formatName) {
	}

	@Override
	public void accept() {
		// Stores the text first, then tells the listener, then closes the container.
		owner.textHolder.accept(owner.textField.getText(), owner.textField.getText());
		if (owner.listener != null)
			owner.listener.accept(owner.textField.getText(), owner.textField.getText());
		if (owner.container != null)
			owner.container.close();
	}

	@Override
	public void cancel() {
		// Closes without storing text, so getSearchText keeps its earlier value, which is null if
		// nothing was accepted.
		if (owner.container != null)
			owner.container.close();
	}

	@Override
	public void moveDown() {
	}

	@Override
	public void moveLeft() {
	}

	@Override
	public void moveRight() {
	}

	@Override
	public void moveUp() {
	}

	private final CustomerSearchPanel owner;
}
