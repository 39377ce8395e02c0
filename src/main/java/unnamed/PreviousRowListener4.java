/*
 * Moves the panel's selection one row up through selectPrevious, which also empties the search
 * field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousRowListener4 implements ActionListener {

	final SearchableTablePanel owner;

	PreviousRowListener4(SearchableTablePanel panel) { owner = panel; }

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.selectPrevious();
	}

}
