/*
 * Does the same field update as BarcodeNotifyTask2 but without logging or queue bookkeeping.
 * CustomerCardPanel.onTrackData schedules it with the second track as the code.
 */
package unnamed;

class BarcodeUpdateTask implements Runnable {

    final CustomerCardPanel owner;
    final String barcode;

    BarcodeUpdateTask(CustomerCardPanel owner, String code) {
        this.owner = owner;
        this.barcode = code;
    }

    @Override
    public void run() {
        owner.cardCodeField.setText(barcode);
        owner.card.setText(owner.cardCodeField.getText());
        owner.customerCodeField.setText(owner.card.getHintText());
    }
}
