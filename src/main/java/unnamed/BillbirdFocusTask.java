/*
 * Runnable queued by BillbirdActionPanel.clearFocus that moves focus to the panel's first button,
 * and does nothing when there is none.
 */
package unnamed;

import java.awt.Component;

class BillbirdFocusTask
  implements Runnable
{
  final BillbirdActionPanel owner;
  
  BillbirdFocusTask(BillbirdActionPanel owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    Component comp = this.owner.getFirstButton();
    if (comp != null) {
      comp.requestFocusInWindow();
    }
  }
}
