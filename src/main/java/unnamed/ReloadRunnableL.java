package unnamed;

/**
 * Runnable that re-shows the dialog (setModal(true)) when run on the event thread.
 */
class ReloadRunnableL implements Runnable {
		final PrepaidBillPanel dialog;

		ReloadRunnableL(PrepaidBillPanel dialog) {
		    this.dialog = dialog;
		}

		@Override
		public void run() {
		    dialog.setModal(true);
		}
}
