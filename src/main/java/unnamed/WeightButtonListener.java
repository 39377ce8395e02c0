/*
 * Reads a weight from the scale when the weight button or its key fires, logs it and hands it to
 * WeightUpdateTask2 on the event queue; scale and number errors are shown as dialogs instead.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

class WeightButtonListener implements ActionListener {

	final ItemValueEditor owner;

	WeightButtonListener(ItemValueEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		try {

			INumber weightNumber = MainApplication.getScaleDevice().readWeight();

			// The reading is recorded with two decimals before it is applied to the editor.
			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, weightNumber.toStringFormatted("0.00"));

			EventQueue.invokeLater(new WeightUpdateTask2(this, weightNumber));

		}

		catch (ScaleException scaleException) {
			// Communication errors get a warning; any other scale error is shown as an error with
			// the exception attached.
			if (scaleException.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
				owner.componentFactory.showWarning("", scaleException.getMessage());
			}

			else {
				owner.componentFactory.showError("", scaleException.getMessage(), scaleException);
			}
		}

		catch (NumberFormatException numberformatexception) {
			owner.componentFactory
					.showError(
							"",
							NonFoodMessages.getInstance().getString(
									"TVEReceipt.Nieprawidlowa_masa_towaru"),
							numberformatexception);
		}

	}

}
