/*
 * Copies the combo's selected index straight into the set's VAT rates; no exception is caught
 * here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Przechwytuje zmiane trzeciej selekcji szkladnika
 */
class ThirdChoiceListener implements ActionListener {
	final GastroSetEditor owner;
	
	ThirdChoiceListener(GastroSetEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JComboBox souce = (JComboBox)e.getSource();
		owner.article.getVatRates().setSelectedIndex(souce.getSelectedIndex());
	}

}
