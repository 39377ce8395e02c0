/*
 * Reacts to the filter combo: index 0 disables the filter button and refreshes the report at once,
 * and any other index only enables the filter button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterSelectionListener implements ActionListener {
	final ProductReportPanel panel;
	
	FilterSelectionListener(ProductReportPanel panel){
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if(panel.filterCombo.getSelectedIndex() == 0) {
			panel.filterButton.setEnabled(false);
			panel.refreshReport();
		} else {
			panel.filterButton.setEnabled(true);
		}
	} 
}
