/*
 * Passes the combo's selected index to the model's subgroup selector, then refreshes the editor
 * fields. When nothing is selected, the index is -1 and is passed on as is.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class FormatComboListener implements ActionListener {

    final BarcodeFormatEditor2 editor;

    FormatComboListener(BarcodeFormatEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox combo = (JComboBox) e.getSource();

        this.editor.model.getSubgroupSelector().setIndex(combo.getSelectedIndex());

        this.editor.updateFields();
    }

}
