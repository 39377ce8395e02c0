/*
 * Opens the parameters dialog through the main frame whenever its menu item fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParametersMenuListener implements ActionListener {

    final MainFrame owner;

    ParametersMenuListener( MainFrame owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        owner.showParameters();
    }
}
