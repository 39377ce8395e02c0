/*
 * Exports the report view to OpenOffice when the action fires; the event's details are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction9 implements ActionListener {

	ReportPanel view;

	RefreshAction9(ReportPanel view) {
		this.view = view;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		view.exportToOpenOffice();
	}
}
