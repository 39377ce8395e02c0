/*
 * Menu action that adds buttons to the customer tab, passing the base class the menu, the section
 * and the tab's title suffix.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Adds buttons to the customer tab (SectionButtonsListener).
 */
class AddCustomerButtonsListener extends SectionButtonsListener {
	AddCustomerButtonsListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner, ReceiptPanelSection section) {
		super(menu, section, " - zakładka kontrahenta");
	}

	/**
	 * Reads the customer module switch from the database's customer settings on each call.
	 */
	@Override
	boolean isModuleEnabled() {
		return MainApplication.getDatabase().getCustomerSettings().isCustomerModuleEnabled();
	}
}
