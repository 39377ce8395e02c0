/*
 * Edit listener for a TextEntryScreen: accept passes the input field's text as both values to the
 * owner's keyHandler and entryModel, then closes the container, while cancel only closes it and
 * every other event does nothing.
 */
package unnamed;

class DialogCallback2 implements EditListener {

	DialogCallback2(TextEntryScreen owner) {
		this.owner = owner;
	}

	public void cellEdited(KeyboardKey2 key, boolean firstFlag, boolean secondFlag, String text) {
	}

	public void accept() {
		this.owner.keyHandler.accept(this.owner.inputField.getText(),
				this.owner.inputField.getText());
		// A null entryModel or container is simply skipped.
		if ((this.owner.entryModel != null)) {
			this.owner.entryModel.accept(this.owner.inputField.getText(),
					this.owner.inputField.getText());
		}
		if ((this.owner.container != null))
			this.owner.container.close();
	}

	public void cancel() {
		if ((this.owner.container != null))
			this.owner.container.close();
	}

	public void moveLeft() {
	}

	public void moveRight() {
	}

	public void moveDown() {
	}

	public void moveUp() {
	}

	final TextEntryScreen owner;
}
