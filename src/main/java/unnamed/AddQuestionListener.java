/*
 * Adds one entry to the question editor's list: it opens a ListEditorView in a tab dialog on the
 * editor's context, appends that view's getValue() result to the editor's items, then redraws the
 * question table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddQuestionListener implements ActionListener {
    final ReceiptQuestionEditor editor;
    
    AddQuestionListener(ReceiptQuestionEditor editor) {
	super();
	this.editor = editor;
    }
	public void actionPerformed(ActionEvent e) {
	    ListEditorView listView=new ListEditorView(editor.context);
	    editor.context.showTabDialog(listView, true);
	    editor.items.add(listView.getValue());
	    editor.questionTable.revalidate();
	    editor.questionTable.repaint();
	}
}
