/*
 * Context menu for the service tab with a single item whose listener opens the tab's configuration
 * dialog.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ServicePopupMenu extends JPopupMenu {

    
    final ServiceSessionPanel owner;

    ServicePopupMenu(ServiceSessionPanel owner) {

        super();
        this.owner = owner;
        
        JMenuItem menuItem = new JMenuItem("Konfiguruj zakładkę sesji serwisowej");
        menuItem.addActionListener(new ConfigureActionListener(this, owner));
        add(menuItem);
    }
}
