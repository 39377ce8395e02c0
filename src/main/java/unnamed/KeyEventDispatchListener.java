package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class KeyEventDispatchListener
      implements pl.com.galnolix.keyboard.KeyScope
    {
      private final pl.com.galnolix.keyboard.Key2 key;
      final PosKeyboardHandler bindings;

      KeyEventDispatchListener(PosKeyboardHandler bindings, pl.com.galnolix.keyboard.Key2 key) { this.bindings = bindings; this.key = key; }
      
      @Override
      public boolean handleKey(Component component, int code, KeyEvent event)
      {
        // Only KEY_RELEASED is forwarded to the fuel client whose key this is, with the original event.
        if (code == KeyEvent.KEY_RELEASED) {
          ApplicationContext.getMainWindow().getPetrolClient().processKey(key, event);
        }
        
        return true;
      }
    }
