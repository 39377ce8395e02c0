package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class KeyReleasedReturnListener
      implements pl.com.galnolix.keyboard.KeyScope
    {
      final GastroReceiptPanel owner;
      final PosKeyboardHandler bindings;
      
      KeyReleasedReturnListener(PosKeyboardHandler bindings, GastroReceiptPanel owner)
      {
        this.bindings = bindings;
        this.owner = owner;
      }
      
      @Override
      public boolean handleKey(Component component, int key, KeyEvent event)
      {
        // Reacts only to KEY_RELEASED; every event, including a blocked key, is reported as handled.
        if (key == KeyEvent.KEY_RELEASED)
        {
          if (ApplicationContext.getMainWindow().isKeyBlocked(1))
            return true;
          ApplicationContext.getMainWindow().onReturnKey();
        }
        
        return true;
      }
    }
