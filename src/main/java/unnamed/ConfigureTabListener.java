/*
 * Menu action that calls GastroMainPanel.editSpecialButtonsTab with the tab host, main window and
 * receipts panel of the popup menu's target panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureTabListener implements ActionListener {
	final GastroMainPanel target;
	final ReceiptPopupMenu menu;
	
	ConfigureTabListener( ReceiptPopupMenu sx, GastroMainPanel rg ) {
		menu = sx;
		target = rg;
	}
	
	@Override
	public void actionPerformed( ActionEvent ev ) {
		GastroMainPanel.editSpecialButtonsTab(
				menu.target.tabHost,
				menu.target.mainWindow,
				menu.target.receiptsPanel
		);
	}
}
