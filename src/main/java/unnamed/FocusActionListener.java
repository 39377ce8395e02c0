package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Focus button of the document view: moves the focus to the next section of the document.
 */
class FocusActionListener implements ActionListener {

	final DocumentReceiptPanel parent;

	FocusActionListener( DocumentReceiptPanel source ) {
		this.parent = source;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		this.parent.focusNextPanel();
	}
}
