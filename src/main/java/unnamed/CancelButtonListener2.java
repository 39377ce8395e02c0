/*
 * Routes the WeightSaleDialog cancel button to its cancel method and prints the stack trace of any
 * ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener2
  implements ActionListener
{
  final WeightSaleDialog dialog;
  
  CancelButtonListener2(WeightSaleDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      this.dialog.cancel();
    }
    catch (ProcessingException ex)
    {
      ex.printStackTrace();
    }
  }
}
