package unnamed;

/**
 * Runnable that closes the dialog with the value true when run.
 */
class ReloadRunnableJ implements Runnable {
            final AnswerDialog dialog;

            ReloadRunnableJ(AnswerDialog dialog) {
                this.dialog = dialog;
            }

            public void run() {
                dialog.closeWindow(true);
            }
        }
