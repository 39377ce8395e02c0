/*
 * Lets the user pick a new key text colour for the current panel's ButtonSettings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextColorListener implements ActionListener {
	
	final AutoKeysPanel panel;
	
	TextColorListener(AutoKeysPanel keysPanel) {
		this.panel = keysPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final ButtonSettings settings = (ButtonSettings) panel.controller.getCurrentPanel().getSettings();
		// The current text colour is offered as the starting choice, and the picker's result is
		// stored as returned; the reload then updates both preview buttons.
		settings.setForeground(panel.controller.pickColor(settings.getForeground(), Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Wybierz_kolor_znakow_na_klawiszu")));
		panel.controller.refreshView();
		panel.loadItem(panel.controller.getCurrentPanel());
	}
}
