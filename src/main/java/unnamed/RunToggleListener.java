/*
 * Handles the run toggle on SyncControlPanel: it restarts or stops the platform service to match
 * the button and updates the button's label.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import pl.com.galnolix.mplatform.PlatformService;

class RunToggleListener implements ActionListener {
	boolean started;
	final SyncControlPanel panel;

	RunToggleListener(SyncControlPanel panel) {
		this.panel = panel;
		this.started = true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// JToggleButton has already flipped its selection when this fires, so selected means a
			// run was asked for. The catch block relies on the same fact when it negates the
			// selection back.
			if (this.panel.runButton.isSelected()) {
				PlatformService.getInstance().restart(this.started);
				this.panel.runButton.setText("Zatrzymaj");
				this.started = true;
			} else {
				PlatformService.getInstance().stopService(false);
				this.panel.runButton.setText("Uruchom");
				PlatformService.getInstance().getHandler().resetOkIndicator();
			}
		} catch (Exception e1) {
			// On failure the toggle and its label are set back to the previous state and the
			// operator is shown the error.
			e1.printStackTrace();
			boolean selected = !this.panel.runButton.isSelected();
			this.panel.runButton.setSelected(selected);
			this.panel.runButton.setText(selected ? "Zatrzymaj" : "Uruchom");
			JOptionPane.showMessageDialog(null, e1.toString(), "Błąd", JOptionPane.ERROR_MESSAGE);
		}
	}
}
