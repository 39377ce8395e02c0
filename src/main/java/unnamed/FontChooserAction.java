package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ustawienie czcionki
 */
class FontChooserAction implements ActionListener {

  final AutoKeysPanel configPanel;

  FontChooserAction(AutoKeysPanel configPanel) {
    this.configPanel = configPanel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The key settings of the current automatic panel, as the other AutoKeysPanel handlers read
    // them.
    ButtonSettings pressedButton = (ButtonSettings) configPanel.controller.getCurrentPanel().getSettings();
    // The current font is passed as the starting choice, and the result is set as the button's
    // font.
    pressedButton.setFont(configPanel.controller.pickFont(pressedButton.getFont(), Messages11.getInstance().getString("TCpConfigPanelBtnAuto.Wybierz_czcionke")));
    // Refreshes the view so the new font appears right away.
    configPanel.controller.refreshView();
  }
}
