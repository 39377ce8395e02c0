package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keypad of the form editor: accept submits the form, cancel closes it unconfirmed, up and down
 * move between the fields and left and right step the value of the focused field. Typed keys go
 * to the focused field itself, so cell edits need nothing here.
 */
class FocusHandlerCallback implements EditListener {

	final FormEditor owner;

	FocusHandlerCallback(FormEditor owner) {
		this.owner = owner;
	}

	@Override
	public void cellEdited(KeyboardKey2 key, boolean isUpdated, boolean isOptional, String newText) {
	}

	@Override
	public void accept() {
		owner.submit();
	}

	@Override
	public void cancel() {
		// The same path as the cancel button: setModal closes the form without confirming it.
		try {
			owner.setModal(false);
		} catch (ProcessingException e) {
			Logger.getLogger(FocusHandlerCallback.class.getName()).log(Level.WARNING, "Could not close the form on cancel", e);
		}
	}

	@Override
	public void moveUp() {
		owner.previousField();
	}

	@Override
	public void moveLeft() {
		owner.previousValue();
	}

	@Override
	public void moveRight() {
		owner.nextValue();
	}

	@Override
	public void moveDown() {
		owner.nextField();
	}
}
