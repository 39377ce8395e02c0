package unnamed;

/**
 * Runnable that re-shows the dialog (setModal(true)) when run on the event thread.
 */
class ReloadRunnableJ implements Runnable {
            final PrepaidBillPanel dialog;

            ReloadRunnableJ(PrepaidBillPanel dialog) {
                this.dialog = dialog;
            }

            public void run() {
                dialog.setModal(true);
            }
        }
