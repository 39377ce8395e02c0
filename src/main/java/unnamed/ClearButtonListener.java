/*
 * Forwards clicks to ShortcutsEditor.clearPreview, which blanks the selected section's name and
 * image and redraws the preview.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearButtonListener implements ActionListener {
    final ShortcutsEditor editor;

    ClearButtonListener(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	editor.clearPreview();
	
    }

}
