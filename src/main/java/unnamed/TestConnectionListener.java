/*
 * Runs DbConnectionPanel's connection test from the plain Swing check button, which is used when
 * no keyboard context exists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestConnectionListener implements ActionListener {
	final DbConnectionPanel myPanel;
	final DatabaseTabs context;

	TestConnectionListener(DbConnectionPanel myPanel, DatabaseTabs context) {
		this.myPanel = myPanel;
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		myPanel.testConnection();
	}
}
