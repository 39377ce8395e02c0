/*
 * Keeps a dependent BooleanComboEditor2 enabled only while the ShortcutModeEditor's combo holds a
 * choice other than the first, updating it on each combo action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShortcutModeListener implements ActionListener {

    final BooleanComboEditor2 dependent;

    final ShortcutModeEditor editor;

    ShortcutModeListener(ShortcutModeEditor editor,
                         BooleanComboEditor2 dependent) {
        this.editor = editor;
        this.dependent = dependent;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        dependent.setEnabled(editor.isSelected());
    }
}
