/*
 * Opens the list editor for a ListButtonEditor: a press asks ComponentFactory2 for a ButtonEditor
 * panel over the editor's shared lists and title suffix, then shows it as a tab dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListButtonListener implements ActionListener {

    final String suffix;

    final ListButtonEditor editor;

    ListButtonListener(ListButtonEditor editor, String suffix) {
        this.editor = editor;
        this.suffix = suffix;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        ButtonEditor panel = new ComponentFactory2().newPanel(editor.owner,
                editor.lists, suffix, false);

        editor.owner.showTabDialog(panel, true);
    }
}
