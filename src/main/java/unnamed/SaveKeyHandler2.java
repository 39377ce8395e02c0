package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

class SaveKeyHandler2 implements KeyScope {

    final AssortmentEditorPanel editor;

    SaveKeyHandler2(AssortmentEditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public boolean handleKey(Component component, int id, KeyEvent keyEvent) {
        // Compares the event id with KEY_RELEASED, so the action runs once per release.
        if (id == KeyEvent.KEY_RELEASED) {
            editor.onSaveKey();
        }
        // Always reports the key as handled, including on key press.
        return true;
    }
}
