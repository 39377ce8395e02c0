/*
 * Copies the combo's selected index into the set's assortments. On CategoryException or
 * DataException only the trace is printed, and the combo keeps its new index.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Przechwytuje zmiane drugiej selekcji szkladnika
 */
class SecondChoiceListener implements ActionListener {
	final GastroSetEditor owner;
	
	SecondChoiceListener(GastroSetEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JComboBox souce = (JComboBox)e.getSource();
		try {
			owner.article.getAssortments().setSelectedIndex(souce.getSelectedIndex());
		} catch (CategoryException | DataException ex) {
			ex.printStackTrace();
		}
	}

}
