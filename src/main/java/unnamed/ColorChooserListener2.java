/*
 * Opens a modal color chooser, preset to the customer info's current color, over the panel's
 * dialog container; only the OK action is wired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorChooserListener2 implements ActionListener {

    final CustomerTextPanel panel;

    ColorChooserListener2(CustomerTextPanel panel) {
        this.panel = panel;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		JColorChooser colorChooser = new JColorChooser();
		colorChooser.setColor(panel.info.getColor());
        // With null as the cancel listener, cancelling leaves info unchanged; setVisible blocks
        // until the modal dialog is closed.
        JColorChooser.createDialog(this.panel.dialog.getContainer(), "Wybierz kolor", true, colorChooser,
                new ColorApplyListener(this, colorChooser), null).setVisible(true);
	}

}
