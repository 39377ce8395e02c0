package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class MonitorKeyHandler extends KeyBindingRegistry {

   final RemoteTaskMonitorView owner;

   public MonitorKeyHandler(final RemoteTaskMonitorView owner) {
      this.owner = owner;
   }

   /**
    * Returns false for every typed key, so this registry never consumes one.
    */
   @Override
   public boolean handleKeyPressed(final KeyEvent e, final Component component) {
      return false;
   }

}
