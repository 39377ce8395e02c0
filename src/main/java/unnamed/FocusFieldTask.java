package unnamed;

class FocusFieldTask implements Runnable {
	final ShowInputTask task;
	
	FocusFieldTask(final ShowInputTask task) {
		this.task = task;
	}
	
	// Pokaż pole tekstowe i przekaż mu fokus
	public void run() {
		// The field is shown and enabled before focus is requested, since a hidden field cannot
		// take focus.
		task.dialog.inputField.setVisible(true);
		task.dialog.inputField.setEnabled(true);
		task.dialog.inputField.requestFocus();
	}
}
