/*
 * Action listener that calls openInventory on the MainAppFrame passed to its constructor, once for
 * each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionOpenAdListener implements ActionListener{
    final MainAppFrame frame;

    ActionOpenAdListener( MainAppFrame frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.openInventory();
    }
}
