package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class KeyPressHandler implements KeyScope
    {
      AbstractDocumentForm editor;

      KeyPressHandler(AbstractDocumentForm _editor) {super(); editor = _editor;}

      @Override
      public boolean onKeyPressed(Component targetComponent, int code, KeyEvent keyEvent) {
         // Compares the key code with the KEY_RELEASED event id. Returning true claims every key.
         if (code==KeyEvent.KEY_RELEASED) {
           MiniMarketFunctions.fireRefresh();
         }
        return true;
      }

    }
