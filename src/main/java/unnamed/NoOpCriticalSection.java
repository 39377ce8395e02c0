/*
 * OperationMonitor that never blocks: acquire always returns true, and release and touch do
 * nothing.
 */
package unnamed;

public class NoOpCriticalSection implements OperationMonitor {

  @Override
  public boolean acquire() {
    return true;
  }

  @Override
  public void release() {
  }

  @Override
  public void touch() {
  }

}
