/*
 * Tells the cashier that the order went to the kitchen server, including the receipt's kitchen
 * order number.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KitchenSentNotifier implements ActionListener {

	final GastroReceiptPanel screen;
	
	KitchenSentNotifier(GastroReceiptPanel screen) {
		this.screen = screen;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Body is built as the sent sentence, ". ", the number label, ": ", the number and a
		// closing period.
		screen.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Wyslano_na_kuchnie") , 
				NonFoodMessages.getInstance().getString("TVEReceipt.Zamowienie_zostalo_wyslane_na_Serwer_Kuchenny") + ". " 
				+ NonFoodMessages.getInstance().getString("TVEReceipt.Numer_zamowienia") + ": " + screen.receipt.getKitchenOrderNumber() + ".");
	}
}
