/*
 * Toggles the selected row through toggleSelected when a mouse click lands in column 0; clicks on
 * other columns are ignored here.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 
 * Akcja - kliknięcie myszy w kolumnę. 
 */
class ToggleClickListener extends MouseAdapter {

	final InvoicePanel owner;
	
	ToggleClickListener(InvoicePanel owner) { 
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if( owner.table.columnAtPoint(e.getPoint()) == 0 ) {
			owner.toggleSelected();
		}
	}
}
