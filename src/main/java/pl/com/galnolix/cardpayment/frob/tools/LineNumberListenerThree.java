/*
 * Mirrors the logText numbering for decodedText. Any change to decodedText's document rebuilds the
 * complete label text, one number per line, and writes it into decodedLineNumbers.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Element;

/**
 *  Listener rebuilding the line number labels of owner.decodedText.
 *  It is called by swing every time the document changes (insert, edit, remove)
 */
class LineNumberListenerThree implements DocumentListener {
	final LogDecryptFrame owner;
	LineNumberListenerThree(LogDecryptFrame owner) {
		this.owner=owner;
	}

	public String buildLineNumbers() {
		int length          = owner.decodedText.getDocument().getLength();
		Element rootElement = owner.decodedText.getDocument().getDefaultRootElement();
	    String    labels    =             "1"         +System.getProperty("line.separator");
	    int lineIndex;
	    // The loop ends at the last line's index plus one, so the labels match the line count. For
	    // example, "x\ny\nz" has last index 2, which gives labels 1, 2 and 3; an empty text still
	    // gets label 1.
	    for (int i=2; i<rootElement.getElementIndex(length)+2;  i++) {
	    	lineIndex   = i;
	    	labels += (Integer)lineIndex +System.getProperty("line.separator");
	    }
	    return labels;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.decodedLineNumbers.setText(buildLineNumbers());
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.decodedLineNumbers.setText(buildLineNumbers());
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.decodedLineNumbers.setText(buildLineNumbers());
	}
}
