/*
 * Opens the element-list editor for a SafeButtonsParam: a press builds a SafeButtonsEditor over
 * the editor's shared lists with the stored suffix and shows it as a tab dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ElementListButtonListener implements ActionListener {

    final String suffix;

    final SafeButtonsParam editor;

    ElementListButtonListener(SafeButtonsParam editor, String suffix) {
        this.editor = editor;
        this.suffix = suffix;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        SafeButtonsEditor panel = new SafeButtonsEditor(editor.owner,
                editor.lists, suffix, false);

        editor.owner.showTabDialog(panel, true);
    }
}
