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
    * Returns false for every typed key, so this registry never consumes one and leaves it to other
    * handlers.
    */
   @Override
   public boolean handleKeyPressed(final KeyEvent e, final Component component) {
      return false;
   }

}
