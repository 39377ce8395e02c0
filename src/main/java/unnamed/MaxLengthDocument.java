/*
 * Caps a text document at 255 characters by cutting the tail of each inserted string, wherever it
 * is inserted.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class MaxLengthDocument extends PlainDocument {

  private int maxLength = 255;

  final GastroInfoEditor owner;

  MaxLengthDocument(GastroInfoEditor owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void insertString(int offset, String newStr, AttributeSet a) throws BadLocationException {

    int length = getLength();
    // For example, with 250 characters present a 10-character insert keeps only its first 5.
    if (length + newStr.length() > maxLength) {
      newStr = newStr.substring(0, maxLength - length);
    }
    super.insertString(offset, newStr, a);
  }
}
