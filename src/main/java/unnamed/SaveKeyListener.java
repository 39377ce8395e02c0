package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Runs the save action once per key release; press events are ignored but still reported as
 * handled.
 */
class SaveKeyListener implements KeyScope {

  final VatRateEditPanel editor;

  SaveKeyListener(VatRateEditPanel editor) {
    this.editor = editor;
  }

  @Override
  public boolean handleKey(Component component, int eventId, KeyEvent keyevent) {
    // 402 = KeyEvent.KEY_RELEASED
    if (eventId == 402) editor.onSaveAction();
    // Returning true for every event marks all keys in this scope as consumed.
    return true;
  }
}
