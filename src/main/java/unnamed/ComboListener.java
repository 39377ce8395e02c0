/*
 * Passes the combo's selected index to the model's variable-part selector, then refreshes the
 * editor fields. When nothing is selected, JComboBox reports -1 and that value is passed on
 * unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboListener implements ActionListener {

    final BarcodeFormatEditor2 editor;

    ComboListener(BarcodeFormatEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox combo = (JComboBox) e.getSource();
        this.editor.model.getVariablePartSelector().setIndex(combo.getSelectedIndex());

        this.editor.updateFields();
    }

}
