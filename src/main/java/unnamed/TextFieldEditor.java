/*
 * Edits a text parameter in a single field, like TextEditor, but loads any stored value through
 * its toString. The constructor fills the field directly instead of calling reset, and reset
 * returns the field to that text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.DbController;

public class TextFieldEditor implements ParamEditor2{

	private JTextField textField = null;
	private String initialText;
	private String name;
	private ParamAccessor accessor;

	public TextFieldEditor(String labelText, String textFieldValue, ParamAccessor acc)
	{
		textField = new JTextField(textFieldValue);
		initialText = textFieldValue;
		name = labelText;
		accessor = acc;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Component getComponent() {
		return textField;
	}

	@Override
	public String getValueText() {
		return textField.getText();

	}

	@Override
	public void reset() {
		textField.setText(initialText);
	}

	@Override
	public void load() {
		// Accepts any stored type by converting it to text, so Integer 5 shows as 5. A null value
		// throws NullPointerException.
		String s = new String(accessor.getValue().toString());
		textField.setText(s);
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		accessor.setValue(textField.getText());
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isLabel() {
		return false;
	}

	@Override
	public void cancel() {
		accessor.revert();
	}

}
