/*
 * Command behind "Zamknij". When the owner's task queue is not busy, it calls setModal(true) on
 * the panel and discards any Throwable; while the queue is busy, it does nothing.
 */
package unnamed;

class CloseAcceptanceAction implements CommandHandler {

    final DeliveryCorrectionAcceptancePanel owner;

    CloseAcceptanceAction(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        if (!this.owner.taskQueue.isBusy()) {
            try {
                this.owner.setModal(true);
            } catch (Throwable throwable) {
            }
        }

    }
}
