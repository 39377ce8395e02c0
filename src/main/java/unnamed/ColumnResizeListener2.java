/*
 * When the promo product table is resized, copies each table column's current width into the
 * column layout of PricePlanListDialog, then saves that layout.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ColumnResizeListener2 extends ComponentAdapter {

	final PromoListScreen owner;
	
	ColumnResizeListener2(PromoListScreen owner) {
		this.owner = owner;
	}
	
    @Override
    public void componentResized(ComponentEvent e) {
    	for (int i = 0; i < owner.table.getColumnCount(); i++) {
    		int value = owner.table.getColumnModel().getColumn(i).getWidth();
    		// The same index i is used on both sides, so the layout must hold at least as many
    		// columns as the table.
    		owner.owner.calendar.getColumn(i).setWidth(value);
    	}
    	owner.owner.calendar.saveLayout();
    }
}
