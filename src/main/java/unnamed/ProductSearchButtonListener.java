/*
 * Search button handler. Each press runs ProductSearchPanel.search, which either starts a new
 * search or steps to the next match.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductSearchButtonListener implements ActionListener {

	final ProductSearchPanel panel;

	ProductSearchButtonListener( final ProductSearchPanel panel ) {

		this.panel = panel;
	}

	@Override
	public void actionPerformed( final ActionEvent e ) {

		this.panel.search();
	}
}
