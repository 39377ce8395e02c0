/*
 * A key-binding registry that reports every pressed key as unhandled by returning false, without
 * acting on it; it is tied to a FrozenReceiptListView.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

class NoOpKeyFilter extends KeyBindingRegistry {
  public NoOpKeyFilter(FrozenReceiptListView session) {
    this.session = session;
  }
  
  @Override
  public boolean handleKeyPressed(KeyEvent key, Component host) {
    return false;
  }
  
  final FrozenReceiptListView session;
}
