/*
 * Plain document behind the weight field. It refuses any insert that has characters other than
 * digits, a separator or a minus sign, and it can cap the number of digits after the separator.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DecimalDocument
  extends PlainDocument
{
  /**
   * Setting this to -1 turns the cap off. With a cap of 2, inserting 5 into 1.23 gives 1.235,
   * which has three digits after the separator, so the insert is refused.
   */
  protected int maxDecimals = -1;
  
  protected JTextField field = null;
  
  final WeightSaleDialog dialog;
  
  public DecimalDocument(WeightSaleDialog dialog, JTextField field)
  {
    super();
    this.dialog = dialog;
    this.field = field;
  }
  
  @Override
  public void insertString(int offset, String text, AttributeSet attributes)
  {
    if (text == null) {
      return;
    }
    int i = text.length();
    for (int j = 0; j < i; j++) {
      // only digits, one decimal separator and a leading minus sign are accepted
      if ((!Character.isDigit(text.charAt(j))) && (text.charAt(j) != '.') && (text.charAt(j) != ',') && (text.charAt(j) != '-' || j > 0)) {
        return;
      }
      // A dot and a comma both count as the separator, and a new one is refused once the field's
      // current text already contains either.
      if ((text.charAt(j) == '.' | text.charAt(j) == ',') & (this.field.getText().contains(".") | this.field.getText().contains(","))) {
        return;
      }
    }
    try
    {
      String str = getText(0, getLength());
      
      str = str.substring(0, offset) + text + str.substring(offset, str.length());
      if (this.maxDecimals != -1)
      {
        int k = -1;
        // Uses the last dot and falls back to the last comma when there is no dot.
        int m = str.lastIndexOf('.');
        if (m == k) {
          m = str.lastIndexOf(',');
        }
        if ((m != k) && (str.length() - m - 1 > this.maxDecimals)) {
          return;
        }
      }
    }
    catch (BadLocationException e)
    {
      // If reading the current text fails, the error is printed and the insert still goes ahead
      // unchecked.
      e.printStackTrace();
    }
    try
    {
      super.insertString(offset, text, attributes);
    }
    catch (BadLocationException e)
    {
      e.printStackTrace();
    }
  }
}
