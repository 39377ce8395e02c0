/*
 * Apply handler for FontChooserDialog: it reads the family, size and style editors from the table
 * model, builds a Font from them, stores it in dialog.selectedFont and then closes the dialog.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

class FontApplyListener implements ActionListener {
final FontChooserDialog dialog;
    FontApplyListener(FontChooserDialog _dialog) {
        dialog = _dialog;
    }
    public void actionPerformed(final ActionEvent e) {
        String name = (String)  ((JComboBox) dialog.tableModel.getEditorComponent(0, 1)).getSelectedItem();

        // The spinner's number model holds Integers, so this cast and unboxing work as long as
        // only ints are set on it.
        int size = (Integer) ((JSpinner) dialog.tableModel.getEditorComponent(1, 1)).getValue();

        int style = 0;
        // Style index follows fontStyles: 0 plain, 1 bold, 2 italic; with no selection (-1) style
        // stays 0, which equals Font.PLAIN.
        switch (((JComboBox) dialog.tableModel.getEditorComponent(2, 1)).getSelectedIndex()) {
            case 0:
                style = Font.PLAIN;
                break;
            case 1:
                style = Font.BOLD;
                break;
            case 2:
                style = Font.ITALIC;
                break;
        }

        dialog.selectedFont = new Font(name, style, size);
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            // The dialog's setModal ignores its argument and closes the host and keyboard.
            dialog.setModal(true);
        } catch (ProcessingException e1) {
            e1.printStackTrace();
        }
    }
        
}
