/*
 * Toggles the owning message box's panels between its alert and normal colours on a background
 * thread, roughly every half second, until the stopped flag is set. Each change is queued onto the
 * event queue as a BlinkColorUpdater instead of being applied from this thread.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;

class AlertBlinker
  implements Runnable
{
  AlertBlinker(TveMessageBox tveOkDialog)
  {
    owner = tveOkDialog;
    stopped = false;
  }
  
  private void scheduleColor(Color color)
  {
    EventQueue.invokeLater(new BlinkColorUpdater(this, color));
  }
  
  public void run()
  {
    int i = 0;
    do
    {
      // Checked here and again after the sleep loop, so no colour update is queued once stopped
      // is seen.
      if (stopped)
        break;
      try
      {
        for (int j = 0; j < 5; j++)
        {
          Thread.sleep(100L);
          if (stopped)
            break;
        }
      }
      catch (InterruptedException interruptedexception)
      {
        interruptedexception.printStackTrace();
      }
      if (stopped)
        break;
      // Even counts queue alertColor and odd counts queue normalColor, so the first change after
      // the first wait is to red.
      if (i % 2 == 0)
        scheduleColor(owner.alertColor);
      else
        scheduleColor(owner.normalColor);
      i++;
    } while (true);
  }
  
  final TveMessageBox owner;
  /**
   * Volatile so that close11, which runs on another thread, can set it and have the loop see the
   * new value.
   */
  volatile boolean stopped;
}
