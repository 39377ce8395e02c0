package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Adds buttons to one section of the receipt panel: the button editor shows the section's available
 * and current buttons after a privilege check; a saved choice is stored and the panel is rebuilt.
 * The menu's Add*ButtonsListener classes differ only in the title suffix and the module flag.
 */
class SectionButtonsListener implements ActionListener {
	final ButtonConfigPopupMenu menu;
	final ReceiptPanelSection section;
	final String titleSuffix;
	SectionButtonsListener(ButtonConfigPopupMenu menu, ReceiptPanelSection section, String titleSuffix) {
		this.menu = menu;
		this.section = section;
		this.titleSuffix = titleSuffix;
	}

	/** The flag the available buttons depend on: the side bar for every section but the customer tab. */
	boolean isModuleEnabled() {
		return MainApplication.getDatabase().getCustomerSettings().isSideBarEnabled();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel,
				(""))) {
			return;
		}
		ArrayList<TextEntry> buttons = new ArrayList<>();
		try {
			for (TextEntry entry : ApplicationContext.getSettings().getPanelItems(section, false)) {
				buttons.add(entry);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Entry 0 holds the buttons available for the section, entry 1 the current ones.
		ArrayList sets = new ArrayList<>();
		sets.add(ButtonListFactory.getReceiptPanelButtons(section, MainApplication.isMiniMarketOrNetProduct(),
				isModuleEnabled()));
		sets.add(buttons);
		ButtonEditor screen = new ComponentFactory2().newPanel(menu.owner.dialogs, sets, titleSuffix, true);
		menu.owner.dialogs.showTabDialog(screen, true);
		if (screen.isModified()) {
			ApplicationContext.getSettings().setPanelItems(section,
					buttons.toArray(new TextEntry[buttons.size()]));
			menu.owner.relayout();
		}
	}
}
