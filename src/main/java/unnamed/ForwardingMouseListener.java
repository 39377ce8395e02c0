/*
 * Installed on a register's table so that a mouse press inside the table reaches every mouse
 * listener of the owning panel and so selects it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ForwardingMouseListener extends MouseAdapter {

	final CashRegisterPanel panel;
	
	final PosStateDialog dialog;
	
	ForwardingMouseListener(PosStateDialog dialog, CashRegisterPanel panel) {
		super();
		this.dialog = dialog;
		this.panel = panel;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		for (MouseListener listener : panel.getMouseListeners()) {
			listener.mousePressed(e);
		}
	}
}
