/*
 * Background poller for a Cat17ScaleReader. It starts itself when constructed but begins paused.
 * While unpaused, it sleeps about 50 ms, asks its owner for one frame and hands each non-null
 * weight to every registered listener. The pause and stop flags are guarded by this thread's own
 * monitor. The loop ends only after requestStop.
 */
package unnamed;

import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class Cat17PollThread extends Thread
{
  private boolean stopRequested = false;
  /**
   * Starts true, so no frames are read until a listener is added or a readWeight call finishes.
   */
  private boolean paused = true;

  final Cat17ScaleReader owner;

  Cat17PollThread(Cat17ScaleReader owner)
  {
    super();
    this.owner = owner;
    setName("TPosScaleCAT17.TComThread");
    start();
  }

  public synchronized void requestStop()
  {
    this.stopRequested = true;
  }

  private synchronized boolean isStopRequested()
  {
    return this.stopRequested;
  }

  public synchronized void setPaused(boolean paused)
  {
    this.paused = paused;
    if (!paused) {
      try {
        owner.port.writeBytes(new byte[0], true);
      } catch (ESerialPortException e) {}
    }
  }

  private synchronized boolean isPaused()
  {
    return this.paused;
  }

  @Override
  public void run()
  {
    while (!isStopRequested()) {
      if (isPaused())
      {
        try
        {
          sleep(100L);
        } catch (InterruptedException e) {
          // An interrupt only logs a warning and the loop keeps running, so stopping needs
          // requestStop.
          owner.logger.log(Level.WARNING, "Przerwany w\u0105tek");
        }
      }
      else
      {
        try {
          sleep(50L);
        } catch (InterruptedException e) {
          owner.logger.log(Level.WARNING, "Przerwany w\u0105tek");
        }

        INumber weight = owner.readFrame();
        if (weight != null)
        {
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
