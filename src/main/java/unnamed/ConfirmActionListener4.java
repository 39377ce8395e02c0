/*
 * Forwards every action event to the editor's toggleDetails and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener4 implements ActionListener {
    final ClearingDocEditor editor;

    ConfirmActionListener4( ClearingDocEditor editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.toggleDetails();
    }
}
