package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Menu trybu dodawania polaczenia towaru z etykieta.
 */
class AddModeMenuListener implements ActionListener {
	final LabelLinkerFrame owner;
	final JRadioButtonMenuItem item;
	final JRadioButtonMenuItem other1;
	final JRadioButtonMenuItem other2;

	AddModeMenuListener(LabelLinkerFrame owner, JRadioButtonMenuItem item, JRadioButtonMenuItem other1, JRadioButtonMenuItem other2) {
		this.owner = owner;
		this.item = item;
		this.other1 = other1;
		this.other2 = other2;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The three mode items share no ButtonGroup, so the chosen one is selected here and the
		// two others cleared.
		item.setSelected(true);
		other1.setSelected(false);
		other2.setSelected(false);
		owner.enterAddMode();
	}
}
