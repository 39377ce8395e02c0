/*
 * Keeps the model's prefix equal to the field's full text after each insertion or removal, then
 * refreshes the editor fields.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextFieldDocumentListener implements DocumentListener {

	JTextField textField = null;
	final BarcodeFormatEditor2 editor;

	public TextFieldDocumentListener(BarcodeFormatEditor2 editor, JTextField textField) {
		this.editor = editor;
		this.textField = textField;
	}

	/**
	 * Attribute changes leave the plain text unchanged, so there is nothing to copy here.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		this.editor.model.setPrefix(this.textField.getText());
		this.editor.updateFields();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		this.editor.model.setPrefix(this.textField.getText());
		this.editor.updateFields();
	}
}
