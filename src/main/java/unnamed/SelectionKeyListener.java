package unnamed;

/**
 * Keyboard of the selection window: Enter applies the marked items (as OK does when the list is
 * editable), Escape goes back without applying. The list has no text to edit.
 */
class SelectionKeyListener implements EditListener {
	final SelectionPanel owner;

	SelectionKeyListener(SelectionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void cellEdited(KeyboardKey2 key, boolean isUpdated, boolean isOptional, String newText) {
	}

	@Override
	public void accept() {
		if (owner.isEditable())
			new SelectionApplyListener(owner).actionPerformed(null);
		else
			new SelectionWindowOkListener(owner).actionPerformed(null);
	}

	@Override
	public void cancel() {
		new SelectionWindowOkListener(owner).actionPerformed(null);
	}

	@Override
	public void moveUp() {
	}

	@Override
	public void moveLeft() {
	}

	@Override
	public void moveRight() {
	}

	@Override
	public void moveDown() {
	}
}
