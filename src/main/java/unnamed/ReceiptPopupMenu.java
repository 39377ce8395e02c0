/*
 * Context menu whose items each call a GastroMainPanel editor through a listener that reaches the
 * panel via this menu's target field.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ReceiptPopupMenu extends JPopupMenu {
	final GastroMainPanel target;

	ReceiptPopupMenu( GastroMainPanel rg, boolean z, boolean y ) {
		super();
		target = rg;
		// Items appear by flag: z adds the special-tab entry, y adds both frozen-receipts panel
		// entries.
		if( z ) {
			JMenuItem mi = new JMenuItem("Konfiguruj zakładkę specjalną");
			mi.addActionListener( new ConfigureTabListener( this, rg ));
			add( mi );
		}
		if( y ) {
			JMenuItem mitem = new JMenuItem("Dodaj przyciski - panel z zamrożonymi rachunkami");
			mitem.addActionListener(new AddButtonsListener(this, rg) );
			add( mitem );
			JMenuItem mitem2 = new JMenuItem("Konfiguracja przycisków - panel z zamrożonymi rachunkami");
			mitem2.addActionListener(new FrozenPanelListener(this, rg) );
			add( mitem2 );
		}
	}
}
