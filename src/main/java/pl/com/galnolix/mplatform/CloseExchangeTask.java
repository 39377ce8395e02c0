package pl.com.galnolix.mplatform;

/**
 * Runs the service's stop on its own thread, so that the close handler can give it a time limit.
 */
class CloseExchangeTask implements Runnable
{
  final CloseHandler handler;

  CloseExchangeTask(CloseHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    this.handler.service.stop();
  }
}
