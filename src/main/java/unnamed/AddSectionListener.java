/*
 * Action listener that forwards every click to ShortcutsEditor.addSection, which appends a new
 * empty section to the editor's list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSectionListener implements ActionListener {
    final ShortcutsEditor editor;

    AddSectionListener(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	editor.addSection();
	
    }

}
