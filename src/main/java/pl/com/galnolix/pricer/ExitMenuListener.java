package pl.com.galnolix.pricer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu "Zakoncz": zamyka polaczenie z baza i konczy program, tak jak zamkniecie okna.
 */
class ExitMenuListener implements ActionListener {
	final LabelLinkerFrame owner;

	ExitMenuListener(LabelLinkerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.m_dataBase.disconnect();
		owner.dispose();
		System.exit(0);
	}
}
