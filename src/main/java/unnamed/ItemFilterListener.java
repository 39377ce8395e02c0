/*
 * Item listener for the filter combo box. It maps the selected index to a FilterMode on the
 * panel's table model, then tells the row sorter that all rows changed so ModelRowFilter checks
 * them again.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class ItemFilterListener implements ItemListener {
	final ProductPanel panel;

	ItemFilterListener(ProductPanel panel) {
		this.panel = panel;
	}

	@Override public void itemStateChanged(ItemEvent event) {
		if(event.getSource() instanceof JComboBox) {
			JComboBox cmb = (JComboBox)event.getSource();

			int idx = cmb.getSelectedIndex();
	    	// The index order must match the combo entries; an index outside 0..2 keeps the
	    	// previous filter, but the rows are still refreshed.
	    	switch(idx) {
	    	case 0:
	    		panel.model.filter = FilterMode.f_All;
	    		break;
	    	case 1:
	    		panel.model.filter = FilterMode.f_NewOnly;
	    		break;
	    	case 2:
	    		panel.model.filter = FilterMode.f_OldOnly;
	    		break;
	    	}
			panel.table.getRowSorter().allRowsChanged();
			panel.table.repaint();
		}
	}
}
