package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class CancelKeyHandler2 implements KeyScope {

    final AssortmentEditorPanel editor;

    CancelKeyHandler2(AssortmentEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public boolean handleKey(Component component, int id, KeyEvent keyEvent) {
        // Acts only when the event id is KEY_RELEASED, so a held key does not repeat the action.
        if (id == KeyEvent.KEY_RELEASED) {
            editor.onCancelKey();
        }
        // Returns true in every case, so the key is treated as handled.
        return true;
    }
}
