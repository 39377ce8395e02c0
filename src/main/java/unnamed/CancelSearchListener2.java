/*
 * Cancel button handler for ProductSearchPanel. It closes the dialog through setModal(false) and
 * shows any ProcessingException's message through the panel's context, with an empty title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSearchListener2 implements ActionListener {

	final ProductSearchPanel panel;

	CancelSearchListener2( final ProductSearchPanel panel ) {

		this.panel = panel;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {

		try {
			this.panel.setModal( false );
		}
		catch ( final ProcessingException me ) {
			this.panel.context.showError( "", me.getMessage(), me );
		}
	}
}
