/*
 * Sets the receipt's price level, after a privilege check, either to a level fixed by the key's
 * argument or to one picked from a four-item list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class PriceLevelSelectAction implements ActionListener {
	
	final GastroReceiptPanel screen;
	int priceLevelIndex;
	boolean askLevel;
	
	/**
	 * An empty array or an unparsable first argument leaves priceLevelIndex at -1, which shows the
	 * list when the key is used.
	 */
	PriceLevelSelectAction(GastroReceiptPanel screen, String[] args) {
		this.screen = screen;
		priceLevelIndex = -1;
		askLevel = false;
		if (args == null)
			askLevel = true;
		else {
			if (args.length > 0) {
				try {
					priceLevelIndex = Integer.parseInt(args[0]);
					// Levels outside 1 to 4 fall back to 1, so "7" or "0" gives level 1.
					if (priceLevelIndex < 1 || priceLevelIndex > 4)
						priceLevelIndex = 1;
				} catch(NumberFormatException e) {}
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if  (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.setPriceLevel, ""))
			return;
		if (askLevel) {
			
		} else {
			if (priceLevelIndex == -1) {
				// Wybór poziomu cen z listy
				String[] levels = new String[4];
				levels[0] = NonFoodMessages.getInstance().getString("TVEReceipt.Cena_detaliczna");
				levels[1] = NonFoodMessages.getInstance().getString("TVEReceipt.Cena_hurtowa");
				levels[2] = NonFoodMessages.getInstance().getString("TVEReceipt.Cena_nocna");
				levels[3] = NonFoodMessages.getInstance().getString("TVEReceipt.Cena_dodatkowa");
				// List entries are zero-based, so the current level minus one is preselected and
				// the chosen index gets one added: picking the third entry, index 2, sets level 3.
				ProductListPanel listDialog = new ProductListPanel(screen.dialogs, levels, PosKeyDefinitions.escapeKey, PosKeyDefinitions.enterKey, screen.receipt.getPriceLevel() - 1, NonFoodMessages.getInstance().getString("TVEReceipt.Wybierz_poziom_cen"));
				screen.dialogs.showTabDialog(listDialog, true);
				int priceLevelIndex2 = listDialog.getSelectedId();
				// -1 from getSelectedId ends the action with the level unchanged and no redraw.
				if (priceLevelIndex2 == -1)
					return;
				screen.receipt.setPriceLevel(priceLevelIndex2 + 1);
			} else
				screen.receipt.setPriceLevel(priceLevelIndex);
			// Redraw happens after either a fixed or a chosen level has been set.
			screen.showOnDispatchThread();
		}
	}
}
