package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class PassiveKeyHandler extends KeyBindingRegistry {

   final NumberInputPanel   owner;

   public PassiveKeyHandler(final NumberInputPanel owner) {
      this.owner = owner;
   }

   /**
    * Returns false for every key, so this registry never consumes an event and leaves it to other
    * handlers.
    */
   @Override
   public boolean dispatch(final KeyEvent e, final Component component) {
      return false;
   }

}
