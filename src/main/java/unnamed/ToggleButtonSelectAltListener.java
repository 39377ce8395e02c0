/*
 * Forwards a toggle button's action to the panel only when the button has just become selected.
 * Deselecting the button does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class ToggleButtonSelectAltListener implements ActionListener {

    final DispenserPanel2 panel;

    ToggleButtonSelectAltListener(DispenserPanel2 panel2) {
        this.panel = panel2;
    }

    //
    // ActionListener
    //
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be a JToggleButton. Any other source makes this cast throw
        // ClassCastException.
        JToggleButton btn = (JToggleButton)e.getSource();
        if (btn.isSelected())
            this.panel.onToggleSelected( btn );
    }
}
