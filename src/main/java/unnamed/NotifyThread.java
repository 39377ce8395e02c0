package unnamed;

/**
 * Output thread of the barcode reader: takes codes from the reader's queue and hands them to the
 * registered listeners, and now and then offers refused codes again.
 */
class NotifyThread extends Thread {

  private static final int IDLE_MS = 50;
  private static final int RETRY_MS = 1000;

  final StandardBarcodeReader owner;
  private volatile boolean terminated = false;

  NotifyThread(StandardBarcodeReader owner) {
    super("TBarcodeReader.TNotifyThread");
    this.owner = owner;
    start();
  }

  void terminate() {
    terminated = true;
    interrupt();
  }

  @Override
  public void run() {
    long lastRetry = System.currentTimeMillis();
    while (!terminated) {
      // Codes stay queued until a listener is registered.
      if (owner.hasListeners()) {
        String barcode = owner.nextBarcode();
        if (barcode.length() > 0) {
          owner.notifyListeners(barcode);
          continue;
        }
        if (System.currentTimeMillis() - lastRetry >= RETRY_MS) {
          owner.retryRejected();
          lastRetry = System.currentTimeMillis();
        }
      }
      try {
        Thread.sleep(IDLE_MS);
      } catch (InterruptedException e) {
        // terminate() interrupts the sleep; the loop then ends.
      }
    }
  }
}
