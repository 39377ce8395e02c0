package unnamed;

/**
 * Runnable that closes the dialog with the value true when run.
 */
class ReloadRunnableK implements Runnable {
	    final AnswerDialog dialog;

	    ReloadRunnableK(AnswerDialog dialog) {
	        this.dialog = dialog;
	    }

	    public void run() {
	        dialog.closeWindow(true);
	    }
	}
