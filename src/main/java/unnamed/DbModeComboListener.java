package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Switches the database tabs to the mode chosen in the mode combo of the database settings
 * panel; the combo entries follow the order of DbType.
 */
class DbModeComboListener implements ActionListener {
	final DatabaseSettingsPanel myPanel;
	final DatabaseTabs context;

	DbModeComboListener(DatabaseSettingsPanel myPanel, DatabaseTabs context) {
		this.myPanel = myPanel;
		this.context = context;
	}

	public void actionPerformed(ActionEvent e) {
		JPanel panel = myPanel.getPanel();
		// While the panel is being built the combo is only filled from the stored mode.
		if (panel == null || !panel.isShowing()) {
			return;
		}
		int index = ((JComboBox) e.getSource()).getSelectedIndex();
		if (index < 0) {
			return;
		}
		context.mode = DbType.values()[index];
		myPanel.refresh();
	}
}
