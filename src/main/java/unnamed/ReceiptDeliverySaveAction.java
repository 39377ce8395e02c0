package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * "Rachunek z dostawą" key: suspends the receipt as a delivery receipt, as the FREEZE key
 * suspends it, and then sends the main window back to its main screen. Needs the phone delivery
 * module, as the delivery driver key does.
 */
class ReceiptDeliverySaveAction implements ActionListener {

	final GastroReceiptPanel screen;

	ReceiptDeliverySaveAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!MainApplication.isModuleWOrGastronomy()) {
			screen.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"),
					NonFoodMessages.getInstance().getString("TVEReceipt.Brak_modulu_dostaw_na_telefon"));
			return;
		}
		if (!screen.canFreezeReceipt())
			return;
		MainApplication.getLogger().log(Level.FINE, "Klawisz RECEIPT DELIVERY SAVE");
		try {
			// Rachunek z dostawą: bez numeru stolika
			screen.receipt.setDelivery(true);
			screen.receipt.setTableNumber(-1);
			screen.dismiss();
		} catch (ProcessingException pe) {
			screen.dialogs.showError("", pe.getMessage(), pe);
			return;
		} finally {
			screen.active = true;
		}
		WindowPlacement.runOnEventThread(new DeliverySaveFinishTask(this));
	}
}
