/*
 * Turns the report view's modal state off; a ProcessingException from that call is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeAction implements ActionListener {

	ReportPanel view;

	ModeAction(ReportPanel view) {
		this.view = view;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			view.setModal(false);
		} catch (ProcessingException ex) {
			ex.printStackTrace();
		}
	}
}
