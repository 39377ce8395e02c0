package unnamed;

/**
 * Export thread of the label scale controller: runs the exchange on each chosen device, once for a
 * single export or again after each delay in continuous mode, until it is stopped. At the end it
 * clears the controller's worker and puts the controller back to idle.
 */
class ExportWorker implements Runnable {

  private final LabelScaleController owner;
  private final int[] deviceIds;
  private final ExchangeType exchangeType;
  private final boolean singleExport;
  private final int delaySeconds;
  private volatile boolean stopRequested = false;
  private volatile DeviceLifecycle current;

  ExportWorker(LabelScaleController owner, int[] deviceIds, ExchangeType exchangeType, boolean singleExport, int delaySeconds) {
    this.owner = owner;
    this.deviceIds = deviceIds;
    this.exchangeType = exchangeType;
    this.singleExport = singleExport;
    this.delaySeconds = delaySeconds;
  }

  /**
   * Asks the thread to end at once while it waits; the device it is serving is marked (markRunning
   * sets the flag that the drivers' wait loops read as a stop request, isRunning).
   */
  void stop() {
    stopRequested = true;
    DeviceLifecycle device = current;
    if (device != null) {
      device.markRunning();
    }
  }

  @Override
  public void run() {
    try {
      // a single export is started from the panel, which attaches its progress dialog afterwards
      if (singleExport) {
        owner.waitForListener(2000);
      }
      do {
        for (int i = 0; i < deviceIds.length && !stopRequested; i++) {
          DeviceLifecycle device = (DeviceLifecycle) owner.hDevices.get(deviceIds[i]);
          if (device == null) {
            continue;
          }
          ProgressListener listener = owner.getProgressListener();
          device.setListener(listener);
          // start clears the device's stop flag before its exchange
          current = device;
          device.start();
          try {
            device.execute(exchangeType);
          } catch (DeviceException ex) {
            if (listener != null) {
              listener.reportError(ex.getMessage(), ex);
            }
          }
        }
        if (singleExport || stopRequested) {
          break;
        }
        owner.setState(DeviceState.st_IdleContinous);
        long until = System.currentTimeMillis() + delaySeconds * 1000L;
        while (!stopRequested && System.currentTimeMillis() < until) {
          TextUtils2.sleep(50);
        }
        if (!stopRequested) {
          owner.setState(DeviceState.st_RunningContinous);
        }
      } while (!stopRequested);
    } finally {
      ProgressListener listener = owner.getProgressListener();
      if (listener != null) {
        listener.done();
      }
      owner.worker = null;
      owner.setState(DeviceState.st_Idle);
    }
  }
}
