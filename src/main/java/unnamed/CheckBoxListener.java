/*
 * Copies the checkbox state into the editor model's contains-check-digit flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxListener implements ActionListener {

    final BarcodeFormatEditor2 editor;

    CheckBoxListener(BarcodeFormatEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox check = (JCheckBox) e.getSource();

        editor.model.setContainsCheckDigit(check.isSelected());

        // Called after the model change so that dependent fields redraw from the new flag.
        editor.updateFields();
    }

}
