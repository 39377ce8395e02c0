package unnamed;

/**
 * Runnable that closes the dialog with the value true when run.
 */
class ReloadRunnableL implements Runnable {
		final AnswerDialog dialog;

		ReloadRunnableL(AnswerDialog dialog) {
		    this.dialog = dialog;
		}

		@Override
		public void run() {
		    dialog.closeWindow(true);
		}
}
