/*
 * Table model listener whose tableChanged does nothing, so model changes start no extra work here.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class PartialPickupTableListener implements TableModelListener {
	final  StockPanel stockPanel;

	PartialPickupTableListener(  StockPanel stockPanel) {
		super();
		this.stockPanel = stockPanel;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
	}

}
