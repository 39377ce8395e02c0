/*
 * A Swing panel that can carry one attached button, so enabling or disabling the panel switches
 * that button along with it.
 */
package unnamed;

import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JPanel;

class ButtonPanel extends JPanel {
	final CardPaymentDialog dialog;
	private JButton button;
	
	public ButtonPanel(CardPaymentDialog dialogInstance, LayoutManager layout) {
		super(layout);
		this.dialog = dialogInstance;
	}
	
	@Override
	public void setEnabled(boolean state) {
		super.setEnabled(state);
		// Until setButton has been called, only the panel itself changes state.
		if (this.button != null) {
			this.button.setEnabled(state);
		}
	}
	
	public void setButton(JButton button) {
		this.button = button;
	}
}
