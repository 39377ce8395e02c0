/*
 * Key registry for the remote task view; handleKeyPressed always returns false, so it never
 * consumes a key.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class ReportKeyHandler extends KeyBindingRegistry {

   final RemoteTaskView owner;

   public ReportKeyHandler(final RemoteTaskView owner) {
      this.owner = owner;
   }

   @Override
   public boolean handleKeyPressed(final KeyEvent e, final Component component) {
      return false;
   }

}
