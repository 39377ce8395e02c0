/*
 * Action listener that calls exitProgram(false) on its MainAppFrame whenever it receives an action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHideListener implements ActionListener{
    final MainAppFrame frame;

    ActionHideListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.exitProgram(false);
    }
}
