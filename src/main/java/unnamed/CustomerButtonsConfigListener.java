package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Edits the customer tab button layout after a privilege check and rebuilds the panel when the editor
 * reports a change.
 */
class CustomerButtonsConfigListener implements ActionListener {
	final GastroReceiptPanel owner;
	final ButtonConfigPopupMenu menu;
	final ReceiptPanelSection section;

	CustomerButtonsConfigListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner, ReceiptPanelSection section) {
		this.menu = menu;
		this.owner = owner;
		this.section = section;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel,
				(""))) {
			return;
		}
		if (ApplicationContext.getInstance().editButtonLayout(menu.owner.dialogs,
				TabPanelType.ZAKLADKA_KONTRAHENTA, false)) {
			menu.owner.relayout();
		}
	}
}
