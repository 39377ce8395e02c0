/*
 * After a privilege check, lets the user edit the quick-sale button layout, then reloads those
 * buttons into the panel configuration when the editor returns true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class QuickSaleConfigListener implements ActionListener {
	final GastroReceiptPanel owner;
	final ButtonConfigPopupMenu menu;

	QuickSaleConfigListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner) {
		this.menu = menu;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without the configuration privilege nothing further happens.
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel,
				(""))) {
			return;
		}
		if (ApplicationContext.getInstance().editButtonLayout(menu.owner.dialogs,
				TabPanelType.ZAKLADKA_SZYBKIEJ_SPRZEDAZY,
				false)) {
			// The settings are copied into panelConfig first, and only then is runOnEventThread
			// called.
			menu.owner.panelConfig.quickSaleButtons = ApplicationContext.getSettings().getQuickSaleButtons();
			menu.owner.runOnEventThread();
		}
	}
}
