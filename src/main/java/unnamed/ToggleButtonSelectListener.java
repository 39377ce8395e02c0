/*
 * Passes a toggle button's action on to the panel, but only when the button ends up selected, so a
 * click that deselects it is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class ToggleButtonSelectListener implements ActionListener {

    final DispenserPanel2 panel;

    ToggleButtonSelectListener(DispenserPanel2 panel2) {
        this.panel = panel2;
    }

    //
    // ActionListener
    //
    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast assumes a JToggleButton source and throws ClassCastException for any other
        // component.
        JToggleButton btn = (JToggleButton)e.getSource();
        if (btn.isSelected())
            this.panel.onToggleSelected( btn );
    }
}
