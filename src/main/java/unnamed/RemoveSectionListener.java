/*
 * Forwards clicks to ShortcutsEditor.removeSection, which deletes the section currently selected
 * in the editor's table, if there is one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSectionListener implements ActionListener {
    final ShortcutsEditor editor;

    RemoveSectionListener(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	editor.removeSection();
        
    }

}
