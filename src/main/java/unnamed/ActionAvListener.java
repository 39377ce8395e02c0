/*
 * Action listener that calls cleanDatabase on the stored MainAppFrame each time an action event
 * arrives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAvListener implements ActionListener{
    final MainAppFrame frame;

    ActionAvListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.cleanDatabase();
    }
}
