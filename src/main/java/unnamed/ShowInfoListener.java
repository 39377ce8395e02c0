/*
 * Shows the owner's kitchenStatusText in an information dialog titled from the gastro bundle; a
 * null text is shown as empty, and a RuntimeException is reported through showError with an empty
 * title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Wyświetla okno z opisem bieżącego statusu pracy modułu.
 */
class ShowInfoListener implements ActionListener {
	final GastroStatusInfoPanel owner;
	ShowInfoListener(GastroStatusInfoPanel owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		String text = "";
		try {
			if (owner.kitchenStatusText != null)
				text = owner.kitchenStatusText;
			MainApplication.showInfo(GastroMessages.getGastroBundle().getString("TGastroStatusInfoPanel.Informacja"), text);
		} catch (RuntimeException ex) {
			MainApplication.showError("", ex.getMessage(), ex);
		}
	}
}
