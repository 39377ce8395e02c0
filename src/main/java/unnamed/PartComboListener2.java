/*
 * Recomputes the editor's preview, mask and field flags whenever the second position combo changes
 * its selection; the class keeps only a reference to the editor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//--------------------------------------------------------------------------------------------

class PartComboListener2 implements ActionListener {
    // zmienne systemowe:
    final CustomerCardFormatEditor editor;

    // Konstruktor:
    PartComboListener2(CustomerCardFormatEditor editor) {
        this.editor = editor;
    } // PartComboListener2

    // Obsługa:
    public void actionPerformed(ActionEvent e) {
        // refreshFormat rereads all four combos, so the same call serves any position.
        editor.refreshFormat();
    } //actionPerformed
} //PartComboListener2
