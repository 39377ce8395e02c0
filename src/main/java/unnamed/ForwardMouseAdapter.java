/*
 * Mouse adapter that re-dispatches each press to every mouse listener registered on the wrapped
 * SelectablePanel, so a press where it is attached acts as a press on that panel.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ForwardMouseAdapter extends MouseAdapter {

	final SelectablePanel panel;

	final CashierShiftStatePanel parent;

	ForwardMouseAdapter( CashierShiftStatePanel parent, SelectablePanel panel ) {
		super();
		this.parent = parent;
		this.panel = panel;
	}

	@Override
	public void mousePressed( MouseEvent event ) {
		for( MouseListener l : panel.getMouseListeners() ) {
			l.mousePressed( event );
		}
	}

}
