/*
 * Reminder listener that ScannerWindow.getReminder hands out; it keeps its owner, and onReminder
 * does nothing.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ReminderListener;

class ScannerWindowCloser
  implements ReminderListener
{
  ScannerWindowCloser(ScannerWindow owner)
  {
    this.owner = owner;
  }
  
  final ScannerWindow owner;
  
  @Override
  public void onReminder() {}
}
