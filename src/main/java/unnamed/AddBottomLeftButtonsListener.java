package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Adds buttons to the bottom left panel: the button editor shows the section's available and current
 * buttons after a privilege check; a saved choice is stored and the panel is rebuilt.
 */
class AddBottomLeftButtonsListener implements ActionListener {
	final GastroReceiptPanel owner;
	final ButtonConfigPopupMenu menu;
	final ReceiptPanelSection section;
	AddBottomLeftButtonsListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner, ReceiptPanelSection section) {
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
				MainApplication.getDatabase().getCustomerSettings().isSideBarEnabled()));
		sets.add(buttons);
		ButtonEditor screen = new ComponentFactory2().newPanel(menu.owner.dialogs, sets, " - panel dolny lewy", true);
		menu.owner.dialogs.showTabDialog(screen, true);
		if (screen.isModified()) {
			ApplicationContext.getSettings().setPanelItems(section,
					buttons.toArray(new TextEntry[buttons.size()]));
			try {
				if (!menu.owner.panelConfig.dividerSettings.locked) {
					menu.owner.saveDividerLocation();
				}
				menu.owner.rebuildLayout(menu.owner.closeHandler);
				menu.owner.refreshAll();
			} catch (ProcessingException ex) {
				ex.printStackTrace();
			}
		}
	}
}
