package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Edits the frozen receipts panel button layout after a privilege check and rebuilds the panel when the editor
 * reports a change.
 */
class FrozenPanelConfigListener implements ActionListener {
	final GastroReceiptPanel owner;
	final ButtonConfigPopupMenu menu;

	FrozenPanelConfigListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner) {
		this.menu = menu;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel,
				(""))) {
			return;
		}
		if (ApplicationContext.getInstance().editButtonLayout(menu.owner.dialogs,
				TabPanelType.PANEL_BOCZNY_ZAMROZONY, false)) {
			menu.owner.relayout();
		}
	}
}
