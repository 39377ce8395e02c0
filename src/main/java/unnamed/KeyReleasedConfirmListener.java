package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class KeyReleasedConfirmListener
      implements pl.com.galnolix.keyboard.KeyScope
    {
      final GastroReceiptPanel owner;
      final PosKeyboardHandler bindings;
      
      KeyReleasedConfirmListener(PosKeyboardHandler bindings, GastroReceiptPanel owner)
      {
        this.bindings = bindings;
        this.owner = owner;
      }
      
      @Override
      public boolean handleKey(Component component, int key, KeyEvent event)
      {
        if (key == KeyEvent.KEY_RELEASED)
        {
          // Reacts only to KEY_RELEASED; every event, including a blocked key, is reported as handled.
          if (ApplicationContext.getMainWindow().isKeyBlocked(0))
            return true;
          ApplicationContext.getMainWindow().onConfirmKey();
        }
        
        return true;
      }
    }
