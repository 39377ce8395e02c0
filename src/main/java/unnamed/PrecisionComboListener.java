/*
 * Passes the combo's selected index to the model's precision selector. Unlike the other combo
 * listeners, it does not call updateFields afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class PrecisionComboListener implements ActionListener {

    final BarcodeFormatEditor2 editor;

    PrecisionComboListener(BarcodeFormatEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox combo = (JComboBox) e.getSource();

        editor.model.getPrecisionSelector().setIndex(combo.getSelectedIndex());
    }
}
