/*
 * Key scope for the document editor. It triggers MiniMarketFunctions.fireRefresh when a key is
 * released and reports every key event as handled, whatever the target component.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class KeyPressHandler implements KeyScope
    {
      AbstractDocumentForm editor;

      KeyPressHandler(AbstractDocumentForm _editor) {super(); editor = _editor;}

      @Override
      public boolean onKeyPressed(Component targetComponent, int id, KeyEvent keyEvent) {
         // Compares the event id with KEY_RELEASED. Returning true claims every key.
         if (id==KeyEvent.KEY_RELEASED) {
           MiniMarketFunctions.fireRefresh();
         }
        return true;
      }

    }
