package unnamed;

/**
 * Runs on the event thread for a code scanned while the price check is open: the code is put in
 * the barcode field and submitted, as the confirm key does for a typed code.
 */
class PriceCheckScanRunnable implements Runnable {

    final PriceCheckPanel owner;

    final String code;

    PriceCheckScanRunnable(PriceCheckPanel owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        owner.barcodeField.setText(code);
        owner.onSubmitCode();
    }
}
