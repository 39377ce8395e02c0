/*
 * Moves the panel's selection one row down through selectNext, which also empties the search
 * field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextRowListener4 implements ActionListener {

	final SearchableTablePanel owner;

	NextRowListener4(SearchableTablePanel panel) { owner = panel; }

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.selectNext();
	}

}
