/*
 * Text document that admits an insertion only if the resulting text still matches some row in the
 * panel's table model, matched on the current sort column.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ValidatedDocument extends PlainDocument {

    private JTextField textField;
    final ReceiptProductPropertyPanel owner;

    public ValidatedDocument(ReceiptProductPropertyPanel vOwner, JTextField field) {
        super();
        owner = vOwner;
        textField = field;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) {
        // A null insertion is ignored, as PlainDocument does.
        if (str == null) {
            return;
        }
        String value = textField.getText();
        // The prospective text is built from the field's current text. For example, with "12" in
        // the field, typing "3" at offset 2 gives "123".
        StringBuffer currentInput = new StringBuffer(value);
        currentInput.insert(offset, str);
        int err = owner.tableModel.findRowIndex(owner.sortColumn[0], currentInput.toString(), false);
        // If findRowIndex finds no row (-1), the keystroke is dropped, so the field can never hold
        // text with no matching row.
        if (err == -1) {
            return;
        }
        try {
            // A bad offset is printed and logged, and the text is not inserted.
            super.insertString(offset, str, a);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
            MainApplication.getLogger().log(Level.INFO, "", ex);
        }
    }
}
