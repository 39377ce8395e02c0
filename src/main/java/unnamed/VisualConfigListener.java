/*
 * After a privilege check, opens the button-layout editor for the receipt panel type chosen by the
 * owner's cancelled flag. The panel is laid out again when the editor returns true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class VisualConfigListener implements ActionListener {
	final GastroReceiptPanel owner;
	final ButtonConfigPopupMenu menu;

	VisualConfigListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner) {
		this.menu = menu;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel,
				(""))) {
			return;
		}
		TabPanelType tabPanelTypeId;
		// cancelled false selects PARAGON, and cancelled true selects PARAGON_SAMOOBSLUGOWY.
		if (!menu.owner.cancelled) {
			tabPanelTypeId = TabPanelType.PARAGON;
		} else {
			tabPanelTypeId = TabPanelType.PARAGON_SAMOOBSLUGOWY;
		}
		if (ApplicationContext.getInstance().editButtonLayout(menu.owner.dialogs,
				tabPanelTypeId, false)) {
			// relayout runs only when the editor returns true.
			menu.owner.relayout();
		}
	}
}
