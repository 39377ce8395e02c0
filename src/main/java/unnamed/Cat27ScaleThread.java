package unnamed;

import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Polls a CAT27 scale for the frames it sends on its own and hands each weight to the scale's
 * listeners. It starts paused; Cat27Scale resumes it while listeners are registered and pauses it
 * around an explicit readWeight.
 */
class Cat27ScaleThread extends Thread
{
  private boolean stopRequested = false;
  private boolean paused = true;

  final Cat27Scale owner;

  Cat27ScaleThread(Cat27Scale owner)
  {
    super();
    this.owner = owner;
    setDaemon(true);
  }

  public synchronized void requestStop()
  {
    this.stopRequested = true;
  }

  private synchronized boolean isStopRequested()
  {
    return this.stopRequested;
  }

  public synchronized void pausePolling()
  {
    this.paused = true;
  }

  public synchronized void resumePolling()
  {
    this.paused = false;
  }

  private synchronized boolean isPaused()
  {
    return this.paused;
  }

  @Override
  public void run()
  {
    while (!isStopRequested()) {
      try {
        sleep(isPaused() ? 100L : 50L);
      } catch (InterruptedException e) {
        return;
      }
      if (isPaused()) {
        continue;
      }
      INumber weight = null;
      try {
        weight = owner.readResponse(false);
      } catch (ScaleException e) {
        // a bad or empty frame gives no weight this round; the next poll tries again
      }
      if (weight != null)
      {
        synchronized (owner.listeners) {
          Iterator iter = owner.listeners.iterator();
          while (iter.hasNext()) {
            ScaleListener listener = (ScaleListener)iter.next();
            listener.onWeightRead(TNumbersFactory.createNumber(weight));
          }
        }
      }
    }
  }
}
