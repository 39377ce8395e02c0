/*
 * Key scope that calls the edit panel's onCancelAction when a key is released, and returns true
 * for every event id, including presses.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class CancelKeyListener implements KeyScope {

  final VatRateEditPanel editor;

  CancelKeyListener(VatRateEditPanel editor) {
    this.editor = editor;
  }

  @Override
  public boolean handleKey(Component component, int eventId, KeyEvent keyevent) {
    if (eventId == KeyEvent.KEY_RELEASED) 
    	editor.onCancelAction();
    
    return true;
  }
}
