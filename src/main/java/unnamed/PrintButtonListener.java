/*
 * On click, asks the main window to print the viewed document by its id, but only when the
 * document is a pay-in or pay-out; other types are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintButtonListener implements ActionListener  {
	final CashDocumentView view;
 
	PrintButtonListener(CashDocumentView view) {
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// drukuj dowod wplaty tylko dla dokumentow wplaty/wyplaty
		if(view.document.getCutType()==DocumentType7.PAY_IN || view.document.getCutType()==DocumentType7.PAY_OUT)
			ApplicationContext.getMainWindow().printDocument( view.document.getDocumentId() );
 	}
}
