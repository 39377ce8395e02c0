/*
 * Runnable queued by SingleRowButtonPanel.clearFocus that focuses the panel's first button if
 * there is one.
 */
package unnamed;

import java.awt.Component;

class SingleRowFocusTask
  implements Runnable
{
  final SingleRowButtonPanel owner;
  
  SingleRowFocusTask(SingleRowButtonPanel owner)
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
