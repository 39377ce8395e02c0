/*
 * Document that accepts an insertion only while the total length stays within maxLength.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LimitedLengthDocument extends PlainDocument {

    private int     maxLength   = 0;
    private boolean upperCase   = false;
    final BarcodeFormatEditor2 editor;

    LimitedLengthDocument(BarcodeFormatEditor2 editor, int maxLength) {
        super();
        this.editor = editor;
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offset, String string, AttributeSet attributeset) throws BadLocationException {
        if (string == null) {
            return;
        } else if (this.getLength() + string.length() <= this.maxLength) {
            // Upper-case conversion applies only when the flag is set.
            if (this.upperCase) {
                string = string.toUpperCase();
            }

            super.insertString(offset, string, attributeset);
        }
    }

}
