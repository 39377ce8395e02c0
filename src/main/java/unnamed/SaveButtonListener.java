/*
 * Routes the WeightSaleDialog save button to save, which closes the dialog only when the weight
 * passes validation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener
  implements ActionListener
{
  final WeightSaleDialog dialog;
  
  SaveButtonListener(WeightSaleDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.dialog.save();
  }
}
