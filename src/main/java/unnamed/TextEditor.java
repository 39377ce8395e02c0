/*
 * Edits a plain text parameter in a single text field. reset restores the constructor text, load
 * shows the accessor's String, and save writes the field's text back.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Edytor parametru tekstowego
 */
public class TextEditor implements ParamEditor2{

	private ParamAccessor accessor;
	private JTextField textField = null;
	private String name;
	private String initialText;

	public TextEditor(String name, String initialText, ParamAccessor accessor)
	{
		this.initialText = initialText;
		textField = new JTextField(initialText);
		this.name = name;
		this.accessor = accessor;
		reset();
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
		setText(initialText);
	}

	private void setText(String t)
	{
		textField.setText(t);
	}

	@Override
	public void load() {
		// The stored value must be a String; any other type makes the cast throw
		// ClassCastException.
		setText((String)accessor.getValue());
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		String value = textField.getText();
		accessor.setValue(value);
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
