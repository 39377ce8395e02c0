/*
 * Button handler that calls setModal(false) on the report panel and discards any
 * ProcessingException without reporting it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableActionListener implements ActionListener {
	final ProductReportPanel owner;

	DisableActionListener(ProductReportPanel ww) {
		this.owner=ww;
	}

	public void actionPerformed(ActionEvent e) {
	try 
		{
			owner.setModal(false);
		} catch (ProcessingException ex) {
		}
	}
}
