/*
 * Closes the conditions editor dialog on any key press and returns true, without checking the key
 * or the component.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class KeyPressListener2 implements KeyScope
{
    final ConditionsEditorPanel editorPanel;

KeyPressListener2(final ConditionsEditorPanel editorPanel)
{
    this.editorPanel = editorPanel;
}

@Override
public boolean onKeyPressed(final Component cmp, final int id, final KeyEvent e)
{
    this.editorPanel.closeDialog();
    return true;
}
}
