/*
 * Handles the filter's OK button: marks the panel confirmed, saves its checkbox states and then
 * closes it through setModal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterConfirmListener implements ActionListener{

	final CustomerFilterPanel filterPanel;
	
	FilterConfirmListener(CustomerFilterPanel filterPanel) {
		this.filterPanel = filterPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
            try {
                // Set before saving, so it stays true even when saveSettings throws and the dialog
                // stays open.
                this.filterPanel.confirmed = true;


                this.filterPanel.saveSettings();
                this.filterPanel.setModal(false);
            }
            catch (ApplicationException f) {
                f.printStackTrace();
            }
	}
}
