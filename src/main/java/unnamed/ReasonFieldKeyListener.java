/*
 * On any key release other than F2, opens a text-edit dialog for the reclamation panel's reason
 * field, but only while that field has focus and is enabled. Key presses and typed keys are
 * ignored.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class ReasonFieldKeyListener implements KeyListener {

	final ReclamationDocumentPanel owner;

	@Override
	public void keyReleased(KeyEvent keyevent) {
		// Releasing F2 never opens the pick button.
		if (keyevent.getKeyCode() == KeyEvent.VK_F2)
			return;
		// The field's component is cast to JTextField, so the reason field must wrap a text field.
		if (owner.reasonField.getComponent().hasFocus()
				&& owner.reasonField.getComponent().isEnabled())
			owner.openTextDialog(
					(JTextField) owner.reasonField.getComponent(),
					DeliveryMessages2.getInstance().getString(
							"TVEReclamation.Powod"));
	}

	@Override
	public void keyPressed(KeyEvent keyevent) {
	}

	@Override
	public void keyTyped(KeyEvent keyevent) {
	}

	ReasonFieldKeyListener(ReclamationDocumentPanel reclamationdocumentpanel) {
		owner = reclamationdocumentpanel;
	}
}
