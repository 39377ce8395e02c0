package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class KeyReleasedForwardListener
      implements pl.com.galnolix.keyboard.KeyScope
    {
      final GastroReceiptPanel owner;
      final PosKeyboardHandler bindings;
      
      KeyReleasedForwardListener(PosKeyboardHandler bindings, GastroReceiptPanel owner)
      {
        this.bindings = bindings;
        this.owner = owner;
      }
      
      @Override
      public boolean handleKey(Component component, int key, KeyEvent event)
      {
        // Only KEY_RELEASED moves the focus forward; true is returned for every event.
        if (key == KeyEvent.KEY_RELEASED)
        {
          bindings.window.focusManager.onOpen();
        }
        
        return true;
      }
    }
