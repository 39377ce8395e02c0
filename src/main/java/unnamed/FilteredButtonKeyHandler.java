/*
 * Same shortcut handling as the unfiltered handler, but reached through a
 * FilteredButtonPanelModel: the owner's panel finds the named button, which is clicked only on
 * KEY_RELEASED.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

class FilteredButtonKeyHandler implements KeyScope {

  /**
   * Identyfikator przycisku powiazanego z danym klawiszem skrotu podanym jako parametr
   */
  String buttonName;

  final FilteredButtonPanelModel owner;

  FilteredButtonKeyHandler(FilteredButtonPanelModel parent, String buttonName) {
    owner = parent;

    this.buttonName = buttonName;
  }

  /**
   * Obsluga skrotu klawiszowego
   */
  @Override
  public boolean handleKey(Component c, int id, KeyEvent e) {
    JButton button = owner.owner.findButton(buttonName);
    if (button != null) {
      if (id == KeyEvent.KEY_RELEASED)
        button.doClick();
    }
    // True is returned even when no button matches the name or when the event is a key press.
    return true;
  }
}
