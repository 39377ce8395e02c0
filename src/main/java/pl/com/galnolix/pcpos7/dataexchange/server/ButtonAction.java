package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The "..." button of a list panel: loads the panel's choices, lets the user pick one, and puts
 * the chosen number into the spinner. A failure to load the choices is shown to the user.
 */
class ButtonAction implements ActionListener {

    final ListPanel panel;
    final Window owner;

    ButtonAction(ListPanel panel, Window owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List items;
        try {
            items = panel.loadItems();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(owner, ex.getMessage(), "", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        Object[] choices = items.toArray();
        Object current = panel.getSpinnerValue();
        Object selected = JOptionPane.showInputDialog(owner, null, "", JOptionPane.PLAIN_MESSAGE, null,
                choices, items.contains(current) ? current : choices[0]);
        if (selected instanceof Number) {
            panel.setSpinnerValue(((Number) selected).intValue());
        } else if (selected != null) {
            try {
                panel.setSpinnerValue(Integer.parseInt(selected.toString().trim()));
            } catch (NumberFormatException ex) {
                // A choice that is not a number leaves the spinner as it was.
            }
        }
    }
}
