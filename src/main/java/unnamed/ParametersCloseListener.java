/*
 * Closes the parameters dialog by disposing it on any action; the main frame reference is only
 * stored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParametersCloseListener implements ActionListener {

    final EscapeDialog dialog;

    final MainFrame owner;

    ParametersCloseListener( MainFrame owner, EscapeDialog dialog ) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        dialog.dispose();
    }
}
