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
    * Returns false for every key, so this registry never consumes an event.
    */
   @Override
   public boolean dispatch(final KeyEvent e, final Component component) {
      return false;
   }

}
