package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
		// With no kitchen status text, the notice is shown with an empty body.
		String text = "";
		try {
			if (owner.kitchenStatusText != null)
				text = owner.kitchenStatusText;
			owner.host.showNotice(GastroMessages.getGastroBundle().getString("TGastroStatusInfoPanel.Informacja"), text);
		} catch (RuntimeException ex) {
			owner.application.showError("", ex.getMessage(), ex);
		}
	}
}
