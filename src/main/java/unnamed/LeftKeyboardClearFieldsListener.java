package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class LeftKeyboardClearFieldsListener
      implements pl.com.galnolix.keyboard.KeyScope
    {
      final GastroReceiptPanel owner;
      final PosKeyboardHandler bindings;
      
      LeftKeyboardClearFieldsListener(PosKeyboardHandler bindings, GastroReceiptPanel owner)
      {
        this.bindings = bindings;
        this.owner = owner;
      }
      
      @Override
      public boolean handleKey(Component activeComponent, int key, KeyEvent event)
      {
        // Clears both fields only when focus is on the input panel's focus component; returning
        // false leaves the key for other handlers.
        if ((activeComponent == bindings.window.dataModel.getFocusComponent()) && (key == KeyEvent.KEY_RELEASED))
        {
          bindings.window.dataModel.getInputField().setText("");
          bindings.window.dataModel.getCodeField().setText("");
        }
        return false;
      }
    }
