package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Key scope for the main window that consumes every key.
 */
class KeyEventHandler implements KeyScope
  {
    final MainAppFrame parentWindow;
    final KeyboardHandler3 owner;

    KeyEventHandler(KeyboardHandler3 owner, MainAppFrame parentWindow)
      {
        this.owner = owner;
        this.parentWindow = parentWindow;
      }
    @Override
    public boolean handleKey(Component sender, int keyCode, KeyEvent event)
      {
        // Only KEY_RELEASED starts a save, and that save runs on the AWT event thread.
        if (keyCode == KeyEvent.KEY_RELEASED)
          {
            EventQueue.invokeLater(new SaveTask5(this));
          }
        // Returns true for every key, including ones it ignores.
        return true;
      }
  }
