package unnamed;

/**
 * Runnable that closes the dialog with the value true when run.
 */
class ReloadRunnableI implements Runnable {
        final AnswerDialog dialog;

        ReloadRunnableI(AnswerDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            dialog.closeWindow(true);
        }
    }
