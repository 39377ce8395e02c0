/*
 * Action that asks the main window to reset its view, whatever the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener3
  implements ActionListener
{
  final GastroReceiptPanel owner;
  
  ResetActionListener3(GastroReceiptPanel owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    ApplicationContext.getMainWindow().resetView();
  }
}
