/*
 * Event-thread task that closes the panel's screen through setModal(true); showSuccess posts it
 * when called from another thread.
 */
package unnamed;

class CancelTask implements Runnable {

    final CardPaymentPanel owner;

    CancelTask(CardPaymentPanel cardPaymentPanel) {
        owner = cardPaymentPanel;
    }

    @Override
    public void run() {
        owner.setModal(true);
    }
}
