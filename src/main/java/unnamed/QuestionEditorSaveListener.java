/*
 * Checks the editor's code and caption, builds a ReceiptQuestion from the fields, stores its
 * string form as the editor's result and closes the editor. The combo index picks the type: 0
 * gives "text", 1 gives "boolean", and 2 gives a list type built from the editor's items.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class QuestionEditorSaveListener implements ActionListener {
    final ReceiptQuestionEditor editor;
    
    QuestionEditorSaveListener(ReceiptQuestionEditor editor) {
	super();
	this.editor = editor;
    }
	public void actionPerformed(ActionEvent e) {
	    
        // Code and caption must both be non-blank after trimming; otherwise a warning is shown, no
        // result is set and the editor stays open.
        if(editor.codeField.getText().trim().length()==0||editor.captionField.getText().trim().length()==0){
            MainApplication.showWarning(MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Blad"), MessagesBundle2.getInstance().getString("TVEReceiptQuestionEditor.Uzupelnij_puste_pola"));
            return;
        }
        
        ReceiptQuestion tmpQuestion = new ReceiptQuestion();
        tmpQuestion.setCode(editor.codeField.getText().trim());
        tmpQuestion.setCaption(editor.captionField.getText().trim());
        if (editor.typeCombo.getSelectedIndex()==0){
            tmpQuestion.setType("text");
        } else if (editor.typeCombo.getSelectedIndex()==1){
            tmpQuestion.setType("boolean");
        } else if (editor.typeCombo.getSelectedIndex()==2){
            // Items are joined with ';' and no trailing separator: items "a", "b" and "c" give
            // "lista(a;b;c)", and an empty items list gives "lista()".
            String listStr="lista(";
            for (int i = 0; i < editor.items.size(); i++) {
                if (i==(editor.items.size()-1)){
                    listStr+=(String)editor.items.get(i);
                } else  {
                    listStr+=(String)editor.items.get(i)+";";
                }
            }
            tmpQuestion.setType(listStr+")");
        }
        // Example: code "Q1", caption "Age?" and the boolean type give
        // "code=Q1|caption=Age?|type=boolean", the form that ReceiptQuestion's String constructor
        // parses.
        editor.setResult(tmpQuestion.toString());
	    try {
		// lets the compiler accept the catch below
		if (false) {
		    throw (ProcessingException) null;
		}
		// This runs after setResult, so the result is already stored when the host closes.
		editor.setModal(false);
	    } catch (ProcessingException ex) {
		ex.printStackTrace();
	    }
	}
}
