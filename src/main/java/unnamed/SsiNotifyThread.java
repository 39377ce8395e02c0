package unnamed;

/**
 * Output thread of the SSI barcode reader: takes codes from the reader's queue and hands them to
 * the registered listeners. Unlike the standard reader there is no retry of refused codes.
 */
class SsiNotifyThread extends Thread {

  private static final int IDLE_MS = 50;

  final SsiBarcodeReader owner;
  private volatile boolean terminated = false;

  SsiNotifyThread(SsiBarcodeReader owner) {
    super("TBarcodeReaderSSI.TNotifyThread");
    this.owner = owner;
    start();
  }

  void terminate() {
    terminated = true;
    interrupt();
  }

  @Override
  public void run() {
    while (!terminated) {
      // Codes stay queued until a listener is registered.
      if (owner.hasListeners()) {
        String barcode = owner.nextBarcode();
        if (barcode.length() > 0) {
          owner.notifyListeners(barcode);
          continue;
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
