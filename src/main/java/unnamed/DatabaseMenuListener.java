/*
 * Opens the database configuration dialog through the main frame whenever its menu item fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatabaseMenuListener implements ActionListener {

    final MainFrame owner;

    DatabaseMenuListener( MainFrame owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        owner.showDatabase();
    }
}
