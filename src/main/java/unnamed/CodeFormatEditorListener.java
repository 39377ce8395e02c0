/*
 * Action listener that hands every action it receives to the main frame's openCodeFormatEditor
 * method, holding nothing else.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CodeFormatEditorListener implements ActionListener {
    final MainAppFrame dialog;

    CodeFormatEditorListener(MainAppFrame dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.openCodeFormatEditor();
    }
}
