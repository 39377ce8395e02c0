/*
 * Opens the panel editor for a ComponentListEditor: each button press builds a SpecialButtonEditor
 * over the editor's lists object, not a copy, and shows it as a tab.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentListButtonListener implements ActionListener {

    final ComponentListEditor editor;

    ComponentListButtonListener(ComponentListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        SpecialButtonEditor panel = new SpecialButtonEditor(editor.owner,
                editor.lists, false);

        editor.owner.showTab(panel, true);
    }
}
