/*
 * Key scope bound to the show key. On key release it calls GroupEditor.showPanel, and it returns
 * true for every event id.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

@SuppressWarnings("synthetic-access")
class FunctionKeyListener2 implements KeyScope {

  final GroupEditor editor;

  FunctionKeyListener2(GroupEditor editor) {
    this.editor = editor;
  }

  @Override
  public boolean handleKey(Component src, int id, KeyEvent event) {

    switch (id) {
    case KeyEvent.KEY_RELEASED:
      editor.showPanel();
      break;
    default:
    }
    return true;
  }
}
