/*
 * Action listener that calls openDefaultView on the MainAppFrame it holds, once for every action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionWListener implements ActionListener{
    final MainAppFrame frame;

    ActionWListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.openDefaultView();
    }
}
