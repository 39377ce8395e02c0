package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the save button press to the weight sale dialog, which validates before closing.
 */
class SaveButtonListener
  implements ActionListener
{
  final WeightSaleDialog dialog;
  
  SaveButtonListener(WeightSaleDialog paramWeightSaleDialog)
  {
    this.dialog = paramWeightSaleDialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.dialog.save();
  }
}
