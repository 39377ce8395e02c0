package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Adds buttons to the panel below the product list: the sale buttons editor shows the available and
 * current buttons after a privilege check; a saved choice is stored and the panel is rebuilt.
 */
class AddSaleButtonsListener implements ActionListener {
	final ButtonConfigPopupMenu menu;
	AddSaleButtonsListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner) {
		this.menu = menu;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.configurationButtonOnPanel,
				(""))) {
			return;
		}
		ArrayList<HierarchyNodeB> buttons = new ArrayList<>();
		for (HierarchyNodeB node : ApplicationContext.getSettings().getItemListButtons()) {
			buttons.add(node);
		}
		// Entry 0 holds the available sale buttons, entry 1 the current ones.
		ArrayList sets = new ArrayList<>();
		sets.add(ButtonListFactory.getSaleButtons(MainApplication.isMiniMarketOrNetProduct(),
				MainApplication.getDatabase().getCustomerSettings().isSideBarEnabled()));
		sets.add(buttons);
		SaleButtonsEditor screen = new SaleButtonsEditor(menu.owner.dialogs, sets, " - lista towarów", true);
		menu.owner.dialogs.showTabDialog(screen, true);
		if (screen.isChanged()) {
			ApplicationContext.getSettings().setItemListButtons(buttons.toArray(new HierarchyNodeB[buttons.size()]));
			menu.owner.relayout();
		}
	}
}
