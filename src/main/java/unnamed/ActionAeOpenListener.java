/*
 * Action listener that calls showAbout on its MainAppFrame whenever fired, ignoring the event's
 * source and command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAeOpenListener implements ActionListener{
    final MainAppFrame frame;

    ActionAeOpenListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.showAbout();
    }
}
