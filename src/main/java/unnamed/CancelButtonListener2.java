package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the weight sale dialog; a ProcessingException is only printed, so the dialog state is
 * left as it was.
 */
class CancelButtonListener2
  implements ActionListener
{
  final WeightSaleDialog dialog;
  
  CancelButtonListener2(WeightSaleDialog paramWeightSaleDialog)
  {
    this.dialog = paramWeightSaleDialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      this.dialog.cancel();
    }
    catch (ProcessingException localProcessingException)
    {
      localProcessingException.printStackTrace();
    }
  }
}
