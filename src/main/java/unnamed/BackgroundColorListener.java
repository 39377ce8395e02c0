/*
 * Lets the user pick a new key background colour for the current panel's ButtonSettings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackgroundColorListener implements ActionListener{
	BackgroundColorListener(AutoKeysPanel keysPanel) {
		this.panel = keysPanel;
	}

	final AutoKeysPanel panel;

	@Override
	public void actionPerformed(ActionEvent e) {
		final ButtonSettings settings = (ButtonSettings) panel.controller.getCurrentPanel().getSettings();
		// The current colour is offered as the starting choice, and the picker's result is stored
		// as returned; the reload then updates both swatches and the alpha slider.
		settings.setBackground(panel.controller.pickColor(settings.getBackground(), Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Wybierz_kolor_tla_klawisza")));
		panel.controller.refreshView();
		panel.loadItem(panel.controller.getCurrentPanel());
	}
}
