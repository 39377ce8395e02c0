/*
 * Acts as a section heading in a parameter form. getName returns the title wrapped in bold blue
 * HTML, isLabel is true and nothing is editable. load, save, reset and cancel do nothing.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTextField;

public class TitleEditor implements ParamEditor2{

	String html;
	private JTextField textField;

	public TitleEditor(String titleText)
	{
		html = String.format("<HTML><b><font color=\"0000FF\">%s</font></b></HTML>", titleText);
		textField = new JTextField("");
	}


	@Override
	public String getName() {
		return html;
	}

	@Override
	public Component getComponent() {
		return textField;
	}

	@Override
	public String getValueText() {
		return "";
	}

	@Override
	public void reset() {}

	@Override
	public void load() {}

	@Override
	public void save() {}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isLabel() {
		return true;
	}


	@Override
	public void cancel() {}

}
