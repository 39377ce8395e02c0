package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Opens the conditions menu of the customer list on the popup trigger and remembers the point, so
 * the menu items know which column they act on.
 */
class PopupMouseListener extends MouseAdapter {
	final CustomerListPanel customerPanel;
	private final JPopupMenu menu;

	PopupMouseListener(CustomerListPanel customerPanel, JPopupMenu menu) {
		this.customerPanel = customerPanel;
		this.menu = menu;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		this.customerPanel.popupLocation = e.getPoint();
		this.menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
