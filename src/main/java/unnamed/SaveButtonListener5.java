/*
 * Runs the editor's save, with its read-only and confirmation checks, on every action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener5 implements ActionListener {

    final BarcodeFormatEditor2 editor;

    SaveButtonListener5(BarcodeFormatEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.save();
    }
}
