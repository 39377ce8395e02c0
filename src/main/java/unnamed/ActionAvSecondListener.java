/*
 * Action listener with the same effect as ActionAvListener: every action event calls cleanDatabase
 * on its frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionAvSecondListener implements ActionListener{
    final MainAppFrame frame;

    ActionAvSecondListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.cleanDatabase();
    }
}
