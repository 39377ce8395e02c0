/*
 * Button listener that records the gastronomic print type on an InvoicePrintChoice and then closes
 * its dialog through setModal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GastroPrintListener implements ActionListener {
	GastroPrintListener(InvoicePrintChoice invoicePrintChoice) {
		panel = invoicePrintChoice;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		// The type is stored before the dialog closes, so getPrintType already reports it once the
		// dialog is gone.
		panel.printType = ServiceMode.GASTRO;
		try {
			if (false) {
				throw (ProcessingException) null;
			}
			panel.setModal(true);
		} catch (ProcessingException processingexception1) {
			processingexception1.printStackTrace();
		}
	}

	final InvoicePrintChoice panel;
}
