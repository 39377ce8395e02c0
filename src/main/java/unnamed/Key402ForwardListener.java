package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class Key402ForwardListener
      implements pl.com.galnolix.keyboard.KeyScope
    {
      final GastroReceiptPanel owner;
      final PosKeyboardHandler bindings;
      
      Key402ForwardListener(PosKeyboardHandler bindings, GastroReceiptPanel owner)
      {
        this.bindings = bindings;
        this.owner = owner;
      }
      
      @Override
      public boolean handleKey(Component component, int key, KeyEvent event)
      {
        // Only code 402 moves the focus forward; true is returned for every code.
        if (key == 402)
        {
          bindings.window.focusManager.onOpen();
        }
        
        return true;
      }
    }
