/*
 * Menu action that calls GastroMainPanel.editFrozenReceiptsPanel with the tab host, main window
 * and quick actions panel of the menu's target panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonsListener implements ActionListener {
	final GastroMainPanel target;
	final ReceiptPopupMenu menu;
	
	AddButtonsListener(ReceiptPopupMenu sx, GastroMainPanel rg ) {
		menu = sx;
		target = rg;
	}
	
	@Override
	public void actionPerformed( ActionEvent ev ) {
		GastroMainPanel.editFrozenReceiptsPanel(
				menu.target.tabHost,
				menu.target.mainWindow,
				menu.target.quickActionsPanel
		);
	}
}
