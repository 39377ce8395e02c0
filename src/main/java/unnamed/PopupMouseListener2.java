/*
 * Shows the given popup menu at the mouse position on the platform's popup trigger and records
 * that point as the panel's anchor.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMouseListener2 extends MouseAdapter {
	final TveProductListPanel panel;

	JPopupMenu popup = null;

	PopupMouseListener2(TveProductListPanel panel, JPopupMenu p) {
		this.panel = panel;
		popup = p;
	}

	/**
	 * Press and release are both checked because Swing reports the popup trigger on press on some
	 * platforms and on release on others.
	 */
	public void mousePressed(MouseEvent e) {
		handle(e);
	}
	public void mouseReleased(MouseEvent e) {
		handle(e);
	}

	private void handle(MouseEvent e) {
		if (e.isPopupTrigger()) {
			panel.anchor = e.getPoint();
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
