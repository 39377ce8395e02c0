/*
 * Runnable that CustomerCardPanel.matches queues for a scanned code. On the event thread it logs
 * the code, writes it into the card code field, pushes that text into the card, then shows the
 * card's hint text in the customer code field.
 */
package unnamed;

import java.util.logging.Level;

class BarcodeNotifyTask2 implements Runnable {

    final CustomerCardPanel owner;
    final String barcode;

    BarcodeNotifyTask2(CustomerCardPanel owner, String code) {
        this.owner = owner;
        this.barcode = code;
    }

    @Override
    public void run() {
        try {
        owner.dialogFactory.getLogger().log(
                Level.FINE,
                "TVECustomerCard.notifyBarcode(): " + this.barcode);
        owner.cardCodeField.setText(barcode);
        owner.card.setText(owner.cardCodeField.getText());
        owner.customerCodeField.setText(owner.card.getHintText());
        } finally {
            // Runs even when an update throws, so a finished task never stays in the panel's task
            // queue.
            owner.taskQueue.removeListener(this);
        }
    }
}
