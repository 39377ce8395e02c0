package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Key binding that moves to the next tab.
 */
class FirstKeyListener
  implements KeyScope
{
  final GastroMainPanel owner;
  final KeyboardHandler handler;

  FirstKeyListener(KeyboardHandler handler, GastroMainPanel owner)
  {
    this.handler = handler;
    this.owner = owner;
  }

  @Override
  public boolean handleKey(Component window, int key, KeyEvent evt)
  {
    if (key == KeyEvent.KEY_RELEASED) {
      this.handler.owner.selectNextTab();
    }

    return true;
  }
}
