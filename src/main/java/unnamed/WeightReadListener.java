/*
 * Reads a weight from the scale into the numeric entry field when fired. On failure an error is
 * shown and the field is set to zero.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class WeightReadListener implements ActionListener {

  final NumericEntryScreen owner;

  WeightReadListener(NumericEntryScreen vOwner) {
    owner = vOwner;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    INumber weight;

    try {
      ScaleDevice scale_service = MainApplication.getScaleDevice();
      // A successful reading is recorded for monitoring, formatted with "0.00", before it is put
      // in the field.
      weight = scale_service.readWeight();
      MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, weight.toStringFormatted("0.00"));
    } catch (ScaleException me) {
      // Communication errors are shown as a plain message; other scale errors go through showError
      // with the exception attached.
      if (me.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
        owner.factory.showMessage("", me.getMessage());
      } else {
        owner.factory.showError("", me.getMessage(), me);
      }
      // Zero replaces the weight after any failure, so the field is always overwritten, never left
      // holding the previous value.
      weight = TNumbersFactory.createNumber(0);
    } catch (NumberFormatException me) {
      owner.factory.showError("", NonFoodMessages.getInstance().getString("TVEReceiptNumValue.Nieprawidlowa_masa_towaru"), me);
      weight = TNumbersFactory.createNumber(0);
    }
    owner.inputField.setNumber(weight);
  }
}
