/*
 * A plain text document that refuses any insertion that would take its length past maxLength.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LimitedLengthDocument2 extends PlainDocument {

	final DishByWeightEditor editor;

	private int maxLength;
	
	LimitedLengthDocument2(DishByWeightEditor e, int l) {
		super();
		editor = e;
		maxLength = l;
	}
	
	@Override
	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException {
		if (str == null) {
			return;
		}
		// The whole insertion is rejected, not truncated. With a cap of 7 and 5 characters
		// present, pasting 3 characters inserts nothing.
		if (getLength() + str.length() > maxLength)
			return;
		super.insertString(offset, str, attr);
	}
}
