/*
 * Builds a one-item context menu whose text depends on the owner's layout type, using the tables
 * text for GastroRoom and the panels text otherwise. The item opens configuration through
 * ConfigMenuAction.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ButtonPopupMenu extends JPopupMenu {
    final CardPanelsManager2 owner;    
    
    ButtonPopupMenu(CardPanelsManager2 owner) {
        super();
        this.owner=owner;
        
        JMenuItem menuItem=null;
        // CardPanels and Canteen share the same message key; only GastroRoom gets its own wording.
        switch(this.owner.layoutType) {
	        case CardPanels:
	        	menuItem = new JMenuItem(Messages11.getInstance().getString("TVCardPanelsManager.Konfiguruj_panele")); //$NON-NLS-1$
	        	break;
	        case GastroRoom:
	        	menuItem = new JMenuItem(Messages11.getInstance().getString("TVCardPanelsManager.Konfiguruj_stoliki")); //$NON-NLS-1$
	        	break;
	        case Canteen:
	        	menuItem = new JMenuItem(Messages11.getInstance().getString("TVCardPanelsManager.Konfiguruj_panele")); //$NON-NLS-1$
	        	break;
        }
        menuItem.addActionListener(new ConfigMenuAction(this,owner));
        this.add(menuItem);
    }
}
