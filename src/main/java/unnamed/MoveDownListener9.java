package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Przenosi zaznaczony skladnik o jedno miejsce w dol 
 */
class MoveDownListener9 implements ActionListener {
	/**
	 * Moves the selected table row down; -1 is ignored by moveValueDown.
	 */
	final CategoryEditor3 owner;
	
	MoveDownListener9(CategoryEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.moveValueDown(owner.valueTable.getSelectedRow());
	}
}
