/*
 * Closes the question editor without setting a result: setModal(false) closes the host and pops
 * the editor's key bindings, and getResult keeps its earlier value, which is null if nothing was
 * saved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuestionEditorCloseListener implements ActionListener {
    final ReceiptQuestionEditor editor;
    
    QuestionEditorCloseListener(ReceiptQuestionEditor editor) {
	super();
	this.editor = editor;
    }
	public void actionPerformed(ActionEvent e) {
	    try {
		// lets the compiler accept the catch below
		if (false) {
		    throw (ProcessingException) null;
		}
		editor.setModal(false);
	    } catch (ProcessingException ex) {
		ex.printStackTrace();
	    }
	}
}
