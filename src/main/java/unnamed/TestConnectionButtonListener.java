/*
 * Runs DbConnectionPanel's connection test from the keyboard-bound check button, which is used
 * when a keyboard context exists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestConnectionButtonListener implements ActionListener {
	final DbConnectionPanel myPanel;
	final DatabaseTabs context;

	TestConnectionButtonListener(DbConnectionPanel myPanel, DatabaseTabs context) {
		this.myPanel = myPanel;
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		myPanel.testConnection();
	}
}
