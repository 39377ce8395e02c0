/*
 * Closes the editor on click through setModal; a ProcessingException is printed and otherwise
 * ignored, and the saved flag is left unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener27 implements ActionListener {
    final ShortcutsEditor editor;

    CloseListener27(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public void actionPerformed(ActionEvent q) {
        try {
            editor.setModal(true);
        } catch (ProcessingException e1) {
            e1.printStackTrace();
        }
    }

}
