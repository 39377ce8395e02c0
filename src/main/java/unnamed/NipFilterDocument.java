package unnamed;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Search field document of the customer list: an insert is accepted only when the whole text it
 * would leave matches a customer in the search column.
 */
class NipFilterDocument extends PlainDocument {

    private JTextField field;
    final CustomerListPanel owner;

    NipFilterDocument(CustomerListPanel owner, JTextField field) {
        super();
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
        if (s == null)
            return;
        StringBuffer text = new StringBuffer(field.getText());
        text.insert(offset, s);
        if (owner.tableModel.findCustomer(owner.currentColumn[0].intValue(), text.toString(), false) == -1)
            return;
        super.insertString(offset, s, attributeSet);
    }
}
