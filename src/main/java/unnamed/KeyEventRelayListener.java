package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Relays each key press to the form's event registry as a released event, so handlers fire on
 * press.
 */
class KeyEventRelayListener implements KeyListener
{

   final AbstractDocumentForm table;

   KeyEventRelayListener(AbstractDocumentForm table)
   {
      this.table = table;
   }

   @Override
   public void keyTyped(KeyEvent event)
   {}

   @Override
   public void keyReleased(KeyEvent event)
   {}

   @Override
   public void keyPressed(KeyEvent event)
   {
      // Escape is left to the table's own bindings.
      if(event.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
         // Escape is not relayed
      } else
      {
         // relay the press as a key-released event
         KeyEvent released = new KeyEvent(event.getComponent(), KeyEvent.KEY_RELEASED, event.getWhen(), event.getModifiers(), event.getKeyCode(), event.getKeyChar());
         // If the registry handles the key, both events are consumed so the table does not act on
         // it as well.
         if(this.table.eventRegistry.dispatch(released, event.getComponent()))
         {
            released.consume();
            event.consume();
         }
      }
   }
}
