/*
 * Key handler for the OK key, installed by KeyboardAwareField. A key release submits the field's
 * NumericEntryScreen, and true is returned for every event, so each press, release or typed event
 * for that key counts as handled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class FunctionKeyHandler5 implements KeyScope {

  final NumericEntryScreen owner;
  final KeyboardAwareField field;

  FunctionKeyHandler5(KeyboardAwareField parent, NumericEntryScreen vOwner) {
    field = parent;
    owner = vOwner;
  }

  @Override
  public boolean onKey(Component c, int eventId, KeyEvent ke) {
    if (eventId == KeyEvent.KEY_RELEASED) {
      field.owner.submit();
    }
    return true;
  }
}
