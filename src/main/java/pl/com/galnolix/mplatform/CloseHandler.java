/*
 * Answers the server's close notice by running the close exchange task on its own thread, polling
 * every 200 ms, and then exiting the JVM with status 0.
 */
package pl.com.galnolix.mplatform;

import unnamed.DateFactory;
import unnamed.ServerCloseListener2;

class CloseHandler implements ServerCloseListener2
{
  final PlatformService service;

  CloseHandler(PlatformService platformService) {
    this.service = platformService;
  }

  @Override
  public void onClose() {
    CloseExchangeTask closeTask = new CloseExchangeTask(this);
    Thread thread = new Thread(closeTask, "TRunCloseDataExchange");
    thread.start();
    long time = DateFactory.now().toJavaDate().getTime();
    while (thread.isAlive()) {
      try {
        Thread.sleep(200);
        // keep waiting for the close task for at most a minute
        if (DateFactory.now().toJavaDate().getTime() - time <= 60000) {
          continue;
        }
      } catch (Throwable th) {
      }
      // Reached once the minute has passed, or when sleeping or reading the clock threw; either
      // way waiting stops.
      break;
    }
    System.exit(0);
  }
}
