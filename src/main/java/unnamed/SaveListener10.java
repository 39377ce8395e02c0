/*
 * Marks the editor as saved and then closes it through setModal; saved is set first, so it stays
 * true even if closing throws the ProcessingException that is printed here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener10 implements ActionListener {
    final ShortcutsEditor editor;

    SaveListener10(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public void actionPerformed(ActionEvent q) {
        try {
            editor.saved = true;
            editor.setModal(false);
        } catch (ProcessingException e1) {
            e1.printStackTrace();
        }
    }

}
