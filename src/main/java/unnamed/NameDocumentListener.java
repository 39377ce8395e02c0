/*
 * Keeps the form's title in step with the name text field by copying the field's full text on
 * every insert or removal.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

class NameDocumentListener implements DocumentListener {
    final PaymentFormEditor2 editor;

    NameDocumentListener(PaymentFormEditor2 paymentFormEditor) {
        this.editor = paymentFormEditor;
    }

    public void insertUpdate(DocumentEvent e) {

        try {
            // Both exceptions are ignored, so a failed copy does not interrupt typing; the next
            // keystroke copies the full text again.
            this.editor.form.setTitle(e.getDocument().getText(0, e.getDocument().getLength()));
        } catch (BadLocationException ex) {
        } catch (PaymentFormEditingException ex) {
        }

    }

    public void removeUpdate(DocumentEvent e) {
        try {
            this.editor.form.setTitle(e.getDocument().getText(0, e.getDocument().getLength()));
        } catch (BadLocationException ex) {
        } catch (PaymentFormEditingException ex) {
        }

    }

    /**
     * Attribute-only changes do not alter the text, so nothing is copied.
     */
    public void changedUpdate(DocumentEvent e) {
    }

}
