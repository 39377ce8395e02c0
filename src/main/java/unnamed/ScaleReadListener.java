/*
 * Reads the scale when the fetch button is pressed, records the reading for monitoring, takes off
 * the selected plate's weight and writes the result into the weight field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ScaleReadListener
  implements ActionListener
{
  final WeightSaleDialog dialog;
  
  ScaleReadListener(WeightSaleDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object weight = null;
    try
    {
      weight = pl.com.galnolix.pcpos7.application.main.MainApplication.getScaleDevice().readWeight();
      // Only a successful reading is recorded, formatted with two decimals.
      MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, ((INumber)weight).toStringFormatted("0.00"));
    }
    catch (ScaleException ex)
    {
      // A communication error is shown as a plain message; any other scale error is shown as an
      // error together with the exception. In both cases the code carries on with a weight of 0.
      if (ex.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
        this.dialog.context.showMessage("", ex.getMessage());
      } else {
        this.dialog.context.showError("", ex.getMessage(), ex);
      }
      weight = TNumbersFactory.createNumber(0);
    }
    catch (NumberFormatException ex)
    {
      this.dialog.context.showError("", GastroMessages.getGastroBundle().getString("TVESaleDishByWeight.Nieprawidlowa_masa_towaru"), ex);
      
      weight = TNumbersFactory.createNumber(0);
    }
    // After a failed read with a plate selected, the field gets a negative value, for example 0 -
    // 0.25 = -0.25, which validateQuantity refuses on save.
    PlateButton selectedButton = (PlateButton)this.dialog.itemButtons.get(this.dialog.selectedKey);
    if (selectedButton != null) {
      weight = ((INumber)weight).subtract(selectedButton.plate.getWeight());
    }
    // The flag is set before the field changes, so the next keypad edit replaces the text.
    this.dialog.weightChanged = true;
    this.dialog.weightField.setNumber((INumber)weight);
  }
}
