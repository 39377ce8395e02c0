/*
 * Combo handler that copies the selected index into the edited operator's role, but only while the
 * panel is editable; otherwise a selection leaves the role unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class GatedComboListener implements ActionListener {
    final OperatorEditPanel outer;

    GatedComboListener(OperatorEditPanel panel) {
        outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	
    	if (outer.editable) {

        JComboBox combo = (JComboBox) e.getSource();

        outer.operator.getRole().setIndex(combo.getSelectedIndex());
    	}
    }
}
