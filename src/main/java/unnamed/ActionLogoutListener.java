/*
 * Action listener registered as a transfer listener; its field named frame holds the controller,
 * whose frame runs showReportNS.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionLogoutListener implements ActionListener{
    final MainAppController frame;

    ActionLogoutListener( MainAppController frame ) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent evt ){
        frame.frame.showReportNS();
    }
}
