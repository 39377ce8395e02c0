/*
 * Closes the cash document view on click via setModal, which closes its window and pops its key
 * bindings; failures are only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * zamknij okno
 * */
class CloseButtonListener2 implements ActionListener  {
	final CashDocumentView view;
 
	CloseButtonListener2(CashDocumentView view) {
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent action) {
		try{
			view.setModal(true);
		} catch ( ProcessingException ex ){
			ex.printStackTrace();
		}
	}
}
