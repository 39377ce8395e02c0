/*
 * Runnable queued by WeightSaleDialog.onWeightRead; on the event thread it sets weightChanged and
 * then writes the adjusted reading into the weight field.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class WeightUpdateTask
  implements Runnable
{
  final INumber weight;
  final WeightSaleDialog dialog;
  
  WeightUpdateTask(WeightSaleDialog dialog, INumber weight)
  {
    this.dialog = dialog;
    this.weight = weight;
  }
  
  @Override
  public void run()
  {
    this.dialog.weightChanged = true;
    this.dialog.weightField.setNumber(this.weight);
  }
}
