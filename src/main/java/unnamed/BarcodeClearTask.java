package unnamed;

/**
 * Background task of the self-service start window: a partly gathered scan that gets no further
 * character for CLEAR_AFTER_MS is dropped, so stray key presses do not prefix the next scan. Runs
 * until setStopped(true).
 */
class BarcodeClearTask implements Runnable
{
  /** Pause without characters after which a partial code is dropped. */
  static final long CLEAR_AFTER_MS = 1000L;
  /** How often the gathered code is checked. */
  static final long CHECK_EVERY_MS = 200L;

  final BarcodeStartPanel owner;
  private volatile boolean stopped = false;

  BarcodeClearTask(BarcodeStartPanel owner)
  {
    this.owner = owner;
  }

  void setStopped(boolean stopped)
  {
    this.stopped = stopped;
  }

  @Override
  public void run()
  {
    while (!stopped)
    {
      try
      {
        Thread.sleep(CHECK_EVERY_MS);
      }
      catch (InterruptedException e)
      {
        return;
      }
      if (owner.scannedCode.length() > 0
          && System.currentTimeMillis() - owner.lastScanTime > CLEAR_AFTER_MS)
        owner.setScannedCode("");
    }
  }
}
