/*
 * Links one keyboard shortcut to a named button: on a key event it looks the button up through the
 * model's owning panel and clicks it on key release.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

class ButtonKeyHandler implements KeyScope {

  /**
   * Identyfikator przycisku powiazanego z danym klawiszem skrotu podanym jako parametr
   */
  String buttonName;

  final ButtonPanelModel owner;

  ButtonKeyHandler(ButtonPanelModel parent, String buttonName) {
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
    // True is returned for every event, whether the event is a press or a release and whether or
    // not a button with that name was found.
    return true;
  }
}
