/*
 * Runnable queued by KeyboardButtonPanel.clearFocus that focuses the panel's first button if there
 * is one.
 */
package unnamed;

import java.awt.Component;

class PanelFocusTask
  implements Runnable
{
  final KeyboardButtonPanel owner;
  
  PanelFocusTask(KeyboardButtonPanel owner)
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
