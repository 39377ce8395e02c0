/*
 * A button editor whose click opens an OK/Cancel form. load takes the pair from the accessor, edit
 * replaces the held pair only on OK, save writes it back and cancel asks the accessor to revert.
 * The held pair is the only state carried between load and save.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Button editor for the CEIDG and GUS service tokens, held in one NameValuePair (name: CEIDG token,
 * value: GUS token); the button opens a small form with one field for each.
 */
class CeidgGusParam implements ParamEditor2 {

	private JButton button = null;

	private String name;
	private ParamAccessor store;
	/**
	 * Always replaced as a whole, never changed in place, so a pair returned by load is left
	 * untouched by edit.
	 */
	NameValuePair tokens = new NameValuePair();
	PosWindow host;

	CeidgGusParam(PosWindow host, String name, ParamAccessor store) {
		this.host = host;
		this.name = name;
		this.store = store;
		button = new JButton(openEditorLabel);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				edit();
			}
		});
	}

	final void edit() {
		// A null token shows as an empty field.
		JTextField ceidgField = new JTextField(tokens.name == null ? "" : tokens.name, 40);
		JTextField gusField = new JTextField(tokens.value == null ? "" : tokens.value, 40);
		// Rows alternate label and field: CEIDG first (name), then GUS (value), matching the
		// binding's order.
		JPanel form = new JPanel(new GridLayout(4, 1));
		form.add(new JLabel("Token CEIDG"));
		form.add(ceidgField);
		form.add(new JLabel("Token GUS"));
		form.add(gusField);
		// Only an accepted form changes the tokens; save() writes them.
		if (JOptionPane.showConfirmDialog(button, form, name, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			NameValuePair edited = new NameValuePair();
			// Trimmed text is stored, so clearing a field saves an empty string, not null.
			edited.name = ceidgField.getText().trim();
			edited.value = gusField.getText().trim();
			tokens = edited;
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Component getComponent() {
		return button;
	}

	@Override
	public String getValueText() {
		// The summary shows the button label, never the tokens themselves.
		return openEditorLabel;
	}

	@Override
	public void reset() {
		// Both tokens become null until the next load or accepted edit.
		tokens = new NameValuePair();
	}

	@Override
	public void load() {
		tokens = (NameValuePair) store.getValue();
	}

	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		store.setValue(tokens);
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
		// Leaves the held pair as it is; the next load refreshes it.
		store.revert();
	}
}
