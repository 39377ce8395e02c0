package unnamed;

/**
 * Runnable that re-shows the dialog (setModal(true)) when run on the event thread.
 */
class ReloadRunnableK implements Runnable {
	    final PrepaidBillPanel dialog;

	    ReloadRunnableK(PrepaidBillPanel dialog) {
	        this.dialog = dialog;
	    }

	    public void run() {
	        dialog.setModal(true);
	    }
	}
