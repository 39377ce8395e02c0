/*
 * Calls setModal(true) on the editor only when its task queue is not busy. Any Throwable from that
 * call is discarded, and while the queue is busy nothing happens.
 */
package unnamed;

class SaveIfChangedAction implements CommandHandler {
    final ExternalDeliveryEditor3 owner;	

    SaveIfChangedAction(ExternalDeliveryEditor3 owner) {
        super();
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */                
    @Override
    public void execute(BaseMainAppFrame frame) {
        // Czy dokument został zmieniony
        if (!owner.taskQueue.isBusy()) {
            try {
                owner.setModal(true);
            } catch (Throwable t) {
            }
        }
    }                 
}
