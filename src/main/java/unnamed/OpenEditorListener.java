/*
 * Forwards clicks to openPreviewEditor, which builds the image picker panel on first use and shows
 * it as a tab dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenEditorListener implements ActionListener{
    final ShortcutsEditor editor;

    OpenEditorListener(ShortcutsEditor owner) {
        editor = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	editor.openPreviewEditor();
	
    }


}
