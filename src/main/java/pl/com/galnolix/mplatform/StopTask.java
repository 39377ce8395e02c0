/*
 * Runnable that stops the platform away from the caller's thread. It reports 50 percent, stops the
 * current instance's worker, stops its managers when the flag is set, and then ends the progress
 * display.
 */
package pl.com.galnolix.mplatform;

import unnamed.EventQueueCallback;
import unnamed.ProgressUnit;

class StopTask implements Runnable
{
  final EventQueueCallback progress;
  final boolean stopMonitorsFlag;
  final PlatformService service;

  StopTask(PlatformService platformService, EventQueueCallback progress, boolean stopMonitors) {
    this.service = platformService;
    this.progress = progress;
    this.stopMonitorsFlag = stopMonitors;
  }

  @Override
  public void run() {
    this.progress.setProgress(ProgressUnit.PERCENT, 50);
    PlatformService.getInstance().stopWorker();
    if (this.stopMonitorsFlag) {
      PlatformService.getInstance().stopMonitors();
    }
    // Runs after the stop calls return, so closing the progress display signals that stopping has
    // finished.
    this.progress.end();
  }
}
