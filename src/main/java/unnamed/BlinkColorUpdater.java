/*
 * Applies one colour to the five panels of the blinker's message box on the event thread, then
 * asks the box's view to lay itself out again. Any Throwable is printed and swallowed, so it never
 * propagates out of run.
 */
package unnamed;

import java.awt.Color;

class BlinkColorUpdater
  implements Runnable
{
  BlinkColorUpdater(AlertBlinker alertblinker, Color color)
  {
    blinker = alertblinker;
    this.color = color;
  }
  
  public void run()
  {
    try
    {
      blinker.owner.contentPanel.setBackground(color);
      blinker.owner.buttonPanel.setBackground(color);
      blinker.owner.leftPanel.setBackground(color);
      blinker.owner.messagePanel.setBackground(color);
      blinker.owner.historyPanel.setBackground(color);
      // Calls relayout on the dialog after every colour change.
      if (blinker.owner.dialog != null)
        blinker.owner.dialog.relayout();
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }
  
  final Color color;
  final AlertBlinker blinker;
}
