package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Kontrolki jednego wiersza zgody w oknie zgód: przycisk, pole wyboru, treść zgody i etykieta stanu.
 */
class ConsentRow {
	final ConsentDialog owner;
	final KeyboardButton button;
	final JCheckBox checkBox;
	final JTextArea textArea;
	final JLabel statusLabel;

	ConsentRow(ConsentDialog owner, KeyboardButton button, JCheckBox checkBox, JTextArea textArea, JLabel statusLabel) {
		this.owner = owner;
		this.button = button;
		this.checkBox = checkBox;
		this.textArea = textArea;
		this.statusLabel = statusLabel;
	}
}
